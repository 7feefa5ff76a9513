/*
 * Exposes WeChat login checks and auth requests to JavaScript and relays WeChat responses back as
 * a device event. Every bridge method uses the IWXAPI instance read from MainApplication when the
 * module is built. If that instance is null, the method passes NOT_REGISTERED to its callback;
 * otherwise it invokes the callback as (null, result). onResp is not a bridge method: it flattens
 * a BaseResp into a map and emits it as kSendResponseNoti for JavaScript listeners.
 */
package com.welvito.login;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.welvito.MainApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ThirdLogin  extends ReactContextBaseJavaModule {

    private Context mContext;
    private static final String NOT_REGISTERED = "registerApp required.";
    private static final String INVOKE_FAILED = "WeChat API invoke returns false.";
    private static final String INVALID_ARGUMENT = "invalid argument.";

    /**
     * Read once at construction because the field is final, so a value assigned to
     * MainApplication.api afterwards is not seen by this instance.
     */
    private final IWXAPI api = MainApplication.api;

    public ThirdLogin(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void sendWXAuthReq(String state, String scope, Callback callback) {
        if (api == null) {
            callback.invoke(NOT_REGISTERED);
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        // The callback receives only sendReq's boolean return value; no authorization code or user
        // data comes back through this path.
        callback.invoke(null, api.sendReq(req));
    }

    @Override
    public String getName() {
        return "RNWXTool";
    }

    @ReactMethod
    public void isWXAppInstalled(Callback callback) {
        if (api == null) {
            callback.invoke(NOT_REGISTERED);
            return;
        }

        callback.invoke(null, api.isWXAppInstalled());
    }

    @ReactMethod
    public void isWXAppSupportApi(Callback callback) {
        if (api == null) {
            callback.invoke(NOT_REGISTERED);
            return;
        }
        // Passes true when the supported API level reported by the installed app is at or above
        // the fixed threshold.
        callback.invoke(null, api.getWXAppSupportAPI() >= 0x22000001);
    }

    public void onResp(BaseResp baseResp) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", baseResp.errCode);
        map.putString("errStr", baseResp.errStr);
        map.putString("openId", baseResp.openId);
        map.putString("transaction", baseResp.transaction);

        // errCode, errStr, openId and transaction are set for every response; the type key and the
        // extra fields depend on the concrete response class, and a response of any other subclass
        // is emitted without a type key.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            map.putString("type", "SendAuth.Resp");
            map.putString("code", resp.code);
            map.putString("state", resp.state);
            map.putString("url", resp.url);
            map.putString("lang", resp.lang);
            map.putString("country", resp.country);
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            map.putString("type", "SendMessageToWX.Resp");
        } else if (baseResp instanceof PayResp) {
            PayResp resp = (PayResp) baseResp;
            map.putString("type", "PayReq.Resp");
            map.putString("returnKey", resp.returnKey);
        }

        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("kSendResponseNoti", map);
    }
}
