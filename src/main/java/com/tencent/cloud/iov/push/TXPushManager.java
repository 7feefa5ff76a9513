/*
 * Connects the app to the TIM instant-messaging SDK and to one phone-maker push SDK, chosen by the
 * device manufacturer, then parses the JSON carried by push messages and hands the results to
 * listeners. A single eagerly created instance holds all state. init must run first, in the main
 * process: it creates the listener collections and the TIM callbacks, and it reads the vendor
 * business id from TXPushConfig. autoLogin then fills IMInfo and logs into TIM, and a successful
 * login goes on to vendor push registration, whose token is handed back to TIM. Offline
 * notifications flow through parsePushExtData, online messages go to Callback, and notification
 * clicks go through parseOfflinePushMsgExtData.
 */
package com.tencent.cloud.iov.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.tencent.cloud.iov.push.enums.PushTypeEnum;
import com.tencent.cloud.iov.push.hms.HMSAgent;
import com.tencent.cloud.iov.push.hms.HuaweiPushReceiver;
import com.tencent.cloud.iov.push.hms.core.handler.GetTokenHandler;
import com.tencent.cloud.iov.push.repo.im.IMInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.log.QLog;
import com.tencent.mars.xlog.Log;
import com.tencent.qcloud.netwrapper.qal.QALSDKManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The TIM callbacks built in init read and write the same fields as the public methods, and the
 * listener collections are concurrent types so a callback can iterate them while listeners are
 * added or removed.
 */
public class TXPushManager {

    static final String TAG = TXPushManager.class.getSimpleName();
    private static final String PUSH_TOKEN_KEY = "push_token_key";

    /**
     * Created when the class loads, so getInstance never returns null, but nothing inside it is
     * usable until init has run.
     */
    private static TXPushManager sInstance = new TXPushManager();
    /**
     * Each of these four fields holds one listener, and the matching addListener overload
     * overwrites it, so registering a second listener drops the first.
     */
    private TXNotificationPushListener mNotificationListeners;
    private TXCommonNotificationPushListener mCommonNotificationListeners;
    private TXChangePasswrodPushListener mChangePasswrodListeners;
    private TXClickOfflinePushMsgListener mOfflinePushMsgListener;
    /**
     * Compared against the literal lower-case vendor names in initPlatformPushServer and
     * connectPlatformPushServer, and these two must agree on which branch the device takes.
     */
    private String mVendor;
    private Application mApplication = null;
    private Context mContext = null;
    /**
     * Stays 0 until initPlatformPushServer matches a vendor, and stays 0 for good on a device from
     * any other maker. It is sent with every TIM offline push token.
     */
    private int mBusinessId = 0;
    /**
     * Set true on TIM login success or on error 6023, and set false on user-sig expiry or on a
     * successful disConnect. Only onForceOffline reads it.
     */
    private boolean isConnected = false;
    private IMInfo mIMInfo = null;
    private TIMCallBack mTIMCallBack = null;
    private TXPushConfig mTXPushConfig = null;
    private TIMUserConfig mTIMUserConfig = null;
    /**
     * Set by autoLogin. The login and new-message callbacks call it without a null check, so
     * autoLogin must have stored a callback before any of them fires.
     */
    private Callback mCallback;
    /**
     * Both collections stay null until init succeeds, and while they are null the add and remove
     * methods do nothing without saying so.
     */
    private Map<Integer, TXPushListener> mTXPushListeners = null;
    private List<TXPushStatusListener> mTXPushStatusListeners = null;
    /**
     * Notified after every listener in mTXPushStatusListeners, in handleConnectCallback.
     */
    private TXPushStatusListener mReLoginListener = null;
    public List<ImUserStatusListener> mImUserStatusListeners;
    private HuaweiPushReceiver.IPushCallback mHuaWeiPushCallback = null;

    private TXPushManager() {
        // Locale.ENGLISH keeps the lower-casing independent of the device locale, so a name such
        // as "XIAOMI" still becomes "xiaomi" under locales with special casing rules for i.
        mVendor = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
    }

    public static TXPushManager getInstance() {
        return sInstance;
    }

    public IMInfo getIMInfo() {
        return mIMInfo;
    }

    /**
     * init uses this to refuse setup in secondary processes, so push is set up only in the main
     * process.
     */
    public static boolean isMainProcess(Context context) {
        return QALSDKManager.isMainProcess(context);
    }

    /**
     * The key is matched against the "type" inside a payload's "data" field when parsePushExtData
     * reaches its final step, and that listener receives the raw data string. put replaces any
     * listener already registered under the same type.
     */
    public TXPushManager addListener(int type, TXPushListener listener) {
        if (mTXPushListeners != null && listener != null) {
            mTXPushListeners.put(type, listener);
        }
        return this;
    }


    public TXPushManager addListener(TXNotificationPushListener listener) {
        mNotificationListeners = listener;
        return this;
    }

    public TXPushManager addListener(TXCommonNotificationPushListener listener) {
        mCommonNotificationListeners = listener;
        return this;
    }

    public TXPushManager addListener(TXChangePasswrodPushListener listener) {
        mChangePasswrodListeners = listener;
        return this;
    }

    public TXPushManager addListener(TXClickOfflinePushMsgListener listener) {
        mOfflinePushMsgListener = listener;
        return this;
    }

    /**
     * Also a no-op before init or after destroy, when the map is null.
     */
    public TXPushManager removeListener(int type) {
        if (mTXPushListeners != null && mTXPushListeners.containsKey(type)) {
            mTXPushListeners.remove(type);
        }
        return this;
    }

    /**
     * A plain list add, so adding the same listener twice makes it get called twice.
     */
    public TXPushManager addPushStatusListener(TXPushStatusListener listener) {
        if (mTXPushStatusListeners != null && listener != null) {
            mTXPushStatusListeners.add(listener);
            if (isConnected) {
            }
        }
        return this;
    }

    public TXPushManager removePushStatusListener(TXPushStatusListener listener) {
        if (mTXPushStatusListeners != null && listener != null) {
            mTXPushStatusListeners.remove(listener);
        }
        return this;
    }

    /**
     * Listeners added here are called on user-sig expiry and from handleConnectFailedError.
     */
    public void addImUserStatusListener(ImUserStatusListener listener) {
        if (listener != null && mImUserStatusListeners != null) {
            mImUserStatusListeners.add(listener);
        }
    }

    /**
     * Removes only the first occurrence when a listener was added more than once.
     */
    public void removeUserStatusListener(ImUserStatusListener listener) {
        if (mImUserStatusListeners != null && mImUserStatusListeners.contains(listener)) {
            mImUserStatusListeners.remove(listener);
        }
    }

    /**
     * When this returns early in a non-main process, every collection stays null and no TIM or
     * vendor setup happens, so the later calls on this instance quietly do nothing. The steps in
     * the main process run in order: collections first, because the callbacks iterate them, and
     * config stored before initPlatformPushServer, which reads it.
     */
    public TXPushManager init(Application application, TXPushConfig config) {
        if (!isMainProcess(application.getApplicationContext())) {
            Log.e(TAG, "init push manager failed, reason: current process is not the main process");
            return this;
        }
        mTXPushListeners = new ConcurrentHashMap<>();
        mTXPushStatusListeners = new CopyOnWriteArrayList<>();
        mImUserStatusListeners = new CopyOnWriteArrayList<>();
        mApplication = application;
        mContext = application.getApplicationContext();
        // The user config is reused for every login, both autoLogin and connectTIMPushServer, so
        // these status callbacks stay registered across re-logins.
        mTIMUserConfig = new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.e(TAG, "onForceOffline");
                // A force-offline event is forwarded only while a login has succeeded, and it is
                // dropped otherwise.
                if (isConnected) {
                    mCallback.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                Log.e(TAG, "onUserSigExpired");
                // Clearing the flag first means a force-offline that arrives after expiry is not
                // forwarded.
                isConnected = false;
                for (ImUserStatusListener listener : mImUserStatusListeners) {
                    listener.onUserSigExpired();
                }
            }
        });

        // One callback object serves both autoLogin and the full login in connectTIMPushServer. A
        // retry that fails with the same code therefore lands here again.
        mTIMCallBack = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "tim login onError");
                // Code 6226 retries the TIM login with the stored identifier and sig and also
                // starts vendor push registration. Code 6208 retries only the TIM login. Code 6023
                // is treated like success but skips vendor registration. Any other code is only
                // logged.
                if (6226 == code) {
                    connectTIMPushServer();
                    connectPlatformPushServer();
                } else if (code == 6208) {
                    connectTIMPushServer();
                } else if (code == 6023) {
                    isConnected = true;
                    mCallback.onImloginSuccess();
                }
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "tim login success");
                // The steps run in this order: the flag, then the app callback, then vendor
                // registration. Vendor tokens are therefore requested only after TIM is logged in,
                // and a token needs that login before it can be attached through
                // setTIMOfflinePushToken.
                isConnected = true;
                mCallback.onImloginSuccess();
                connectPlatformPushServer();
            }
        };

        // Registers the offline-push and new-message listeners with TIMManager once per init. A
        // second init would register another message listener.
        initInnerListener();
        mTXPushConfig = config;
        initPlatformPushServer();
        return this;
    }

    /**
     * The TIM logout is asynchronous, so isConnected becomes false only later, in the logout
     * success callback. Nulling the per-type map turns addListener(int, ...) into a no-op and
     * stops the last step of parsePushExtData until init runs again. The single-slot listeners and
     * both listener lists are kept.
     */
    public void destroy() {
        disConnect();
        if (mTXPushListeners != null) {
            mTXPushListeners.clear();
            mTXPushListeners = null;
        }
    }

    /**
     * Dispatches a notification payload in one of three ways. Click action type 1 goes to the
     * common-notification listener and returns. A known original type in "data" goes to the
     * notification or password listener. In every non-returning case it then calls the per-type
     * listener with the raw "data" string. Example:
     * {"title":"T","text":"B","data":"{\"type\":N,\"vin\":\"V\"}"} with N among the notification
     * types calls onReceiveCallback(N, "V", "T", "B"), then the listener registered for N with the
     * data string.
     */
    public void parsePushExtData(String extData) {
        int pushType = -1;
        String data = "";
        String title = null;
        String text = null;
        String imageUrl = null;
        int clickActionType = -1;
        try {
            // Malformed JSON, including null or empty extData, throws here and goes straight to
            // the catch block with every local still at its default.
            JSONObject originData = new JSONObject(extData);
            if (originData.has("title")) {
                title = originData.getString("title");
            }
            if (originData.has("imageUrl")) {
                imageUrl = originData.getString("imageUrl");
            }

            if (originData.has("text")) {
                text = originData.getString("text");
            }

            if (originData.has("clickAction")) {
                String clickAction = originData.getString("clickAction");
                // clickAction is itself JSON, read as a string and parsed a second time.
                JSONObject jsonClickActionObject = new JSONObject(clickAction);
                if (jsonClickActionObject != null && jsonClickActionObject.has("type")) {
                    clickActionType = jsonClickActionObject.getInt("type");
                }
            }

            // a click action of type 1 is delivered as a common notification
            if (clickActionType != 1) {
                if (originData.has("type")) {
                    originData.getInt("type");
                }
                if (originData.has("data")) {
                    data = originData.getString("data");
                }
                // If "data" is missing, data is still "" and parsing it throws. The catch then
                // logs, and the final step looks up the listener for type -1 with an empty string.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != null && jsonObject.has("type")) {
                    pushType = jsonObject.getInt("type");
                }

                // These eight original types are the ones that reach the notification listener.
                // Every other type, apart from the login-status type, goes only to the per-type
                // listener.
                if (pushType == PushTypeEnum.PUSH_TYPE_YUANKONG.originType ||
                        pushType == PushTypeEnum.PUSH_TYPE_ALARM.originType ||
                        pushType == PushTypeEnum.PUSH_TYPE_FLOW.originType ||
                        pushType == PushTypeEnum.PUSH_TYPE_AUTH.originType ||
                        pushType == PushTypeEnum.PUSH_TYPE_FIND_CAR_POSITION.originType ||
                        pushType == PushTypeEnum.PUSH_TYPE_DRIVE_WEILAN.originType ||
                        pushType == PushTypeEnum.PUSH_TYPE_CAR_HEALTH.originType ||
                        pushType == PushTypeEnum.PUSH_TYPE_SERVICE.originType) {
                    if (mNotificationListeners != null) {
                        String vin = null;
                        String pushTitle = null;
                        String content = null;
                        // Starts as the raw original type, and only the auth branch below replaces
                        // it with a finer type.
                        int notificationType = pushType;
                        if (jsonObject != null && jsonObject.has("vin")) {
                            vin = jsonObject.getString("vin");
                        }
                        if (originData.has("title")) {
                            pushTitle = originData.getString("title");

                        }
                        if (originData.has("text")) {
                            content = originData.getString("text");
                        }
                        // The auth type carries a nested JSON string "type5data" whose
                        // availableStatus 1, 2, 4 or 5 picks the in-progress, success, fail or
                        // unbind type. Any other status keeps the raw auth type. If "type5data" is
                        // missing, parsing "" throws, so the notification listener is not called,
                        // but the per-type listener still is.
                        if (pushType == PushTypeEnum.PUSH_TYPE_AUTH.originType) {
                            String type5Data = "";
                            if (jsonObject != null && jsonObject.has("type5data")) {
                                type5Data = jsonObject.getString("type5data");
                            }
                            JSONObject jType5Data = new JSONObject(type5Data);
                            if (jType5Data != null && jType5Data.has("availableStatus")) {
                                int availableStatus = jType5Data.getInt("availableStatus");
                                switch (availableStatus) {
                                    case 1:
                                        notificationType = PushTypeEnum.PUSH_TYPE_AUTH_ING.type;
                                        break;
                                    case 2:
                                        notificationType = PushTypeEnum.PUSH_TYPE_AUTH_SUCCESS.type;
                                        break;
                                    case 4:
                                        notificationType = PushTypeEnum.PUSH_TYPE_AUTH_FAIL.type;
                                        break;
                                    case 5:
                                        notificationType = PushTypeEnum.PUSH_TYPE_AUTH_UNBIND_SUCCESS.type;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        mNotificationListeners.onReceiveCallback(notificationType, vin, pushTitle, content);
                    }
                } else if (pushType == PushTypeEnum.PUSH_TYPE_LOGIN_STATUS_FAIL.originType) {
                    if (mChangePasswrodListeners != null) {
                        String type6Data = "";
                        if (jsonObject != null && jsonObject.has("type6Data")) {
                            type6Data = jsonObject.getString("type6Data");
                        }
                        JSONObject jType6Data = new JSONObject(type6Data);
                        int loginStatus = -1;
                        if (jType6Data != null && jType6Data.has("logoutReason")) {
                            loginStatus = jType6Data.getInt("logoutReason");
                        }
                        mChangePasswrodListeners.onReceiveCallback(loginStatus);
                    }
                }
            } else {
                // Needs both title and text to be non-empty, and returns either way, so
                // click-action-1 payloads never reach the per-type listener.
                if (mCommonNotificationListeners != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
                    mCommonNotificationListeners.onReceiveCallback(title, text, imageUrl, clickActionType);
                }
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "parse push info failed", e);
            // This return keeps the per-type dispatch below from running for a click-action-1
            // payload when the try block failed after the click type had been read.
            if (clickActionType == 1) {
                if (mCommonNotificationListeners != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
                    mCommonNotificationListeners.onReceiveCallback(title, text, imageUrl, clickActionType);
                }
                return;
            }
        }
        // Reached after the notification and password branches too, so one payload can hit both a
        // dedicated listener and the per-type listener. It is also reached after a parse failure
        // with pushType as far as it got, -1 when "data" never parsed, and data as the raw "data"
        // string or "". Before init and after destroy there is no listener map, and nothing is
        // dispatched.
        TXPushListener listener = mTXPushListeners != null ? mTXPushListeners.get(pushType) : null;
        if (listener != null) {
            listener.onReceiveCallback(data);
        }
    }

    /**
     * Same parsing with a null Context, which is passed unchanged to the click listener.
     */
    public void parseOfflinePushMsgExtData(String extData) {
        parseOfflinePushMsgExtData(null, extData);
    }

    /**
     * The parameter shadows the mContext field. FLAG_ACTIVITY_NEW_TASK is needed because it is
     * called with the application context, which cannot start an activity in an existing task. msg
     * is attached both as a direct extra and inside a Bundle under "EXTRA_BUNDLE", both keyed
     * "totalMsg".
     */
    public void notificationClick(Context mContext, String msg) {
        System.out.println("GsonTest-------notificationClick");
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.welvito");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("totalMsg", msg);
        Bundle b = new Bundle();
        b.putString("totalMsg", msg);
        intent.putExtra("EXTRA_BUNDLE", b);
        mContext.startActivity(intent);
    }

    /**
     * Handles a tap on an offline notification. Only the alarm, flow, service and auth types reach
     * the click listener, and the auth type is refined by availableStatus just as in
     * parsePushExtData. Unlike parsePushExtData there is no per-type listener step, and any parse
     * failure is only logged.
     */
    public void parseOfflinePushMsgExtData(Context mContext, String extData) {
        String data = "";
        int pushType = -1;
        try {
            JSONObject originData = new JSONObject(extData);
            if (originData.has("data")) {
                data = originData.getString("data");
            }

            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject != null && jsonObject.has("type")) {
                pushType = jsonObject.getInt("type");
            }

            if (pushType == PushTypeEnum.PUSH_TYPE_ALARM.originType ||
                    pushType == PushTypeEnum.PUSH_TYPE_FLOW.originType ||
                    pushType == PushTypeEnum.PUSH_TYPE_SERVICE.originType ||
                    pushType == PushTypeEnum.PUSH_TYPE_AUTH.originType) {
                if (mOfflinePushMsgListener != null) {
                    String vin = null;
                    String title = null;
                    String body = null;
                    if (jsonObject != null && jsonObject.has("vin")) {
                        vin = jsonObject.getString("vin");
                    }
                    if (originData.has("title")) {
                        title = originData.getString("title");

                    }
                    if (originData.has("text")) {
                        body = originData.getString("text");
                    }
                    if (pushType == PushTypeEnum.PUSH_TYPE_AUTH.originType) {
                        String type5Data = "";
                        if (jsonObject != null && jsonObject.has("type5data")) {
                            type5Data = jsonObject.getString("type5data");
                        }
                        JSONObject jType5Data = new JSONObject(type5Data);
                        if (jType5Data != null && jType5Data.has("availableStatus")) {
                            int availableStatus = jType5Data.getInt("availableStatus");
                            switch (availableStatus) {
                                case 1:
                                    pushType = PushTypeEnum.PUSH_TYPE_AUTH_ING.type;
                                    break;
                                case 2:
                                    pushType = PushTypeEnum.PUSH_TYPE_AUTH_SUCCESS.type;
                                    break;
                                case 4:
                                    pushType = PushTypeEnum.PUSH_TYPE_AUTH_FAIL.type;
                                    break;
                                case 5:
                                    pushType = PushTypeEnum.PUSH_TYPE_AUTH_UNBIND_SUCCESS.type;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    mOfflinePushMsgListener.onClickOfflinePushMsgCallback(mContext, pushType, vin, title, body);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parse push info failed", e);
        }
    }


    /**
     * Reads the app id from mIMInfo, so it needs autoLogin to have filled it. It runs before every
     * login, automatic or full.
     */
    private void initTIM() {
        TIMSdkConfig config = new TIMSdkConfig(mIMInfo.getAppId());
        config.setServiceEnabled(false);
        TIMManager.getInstance().init(mContext, config);
    }

    /**
     * The callback is stored even when map is null, and IMInfo is created once and reused. A
     * missing or non-numeric "lite_im_app_id" throws NumberFormatException out of this method
     * before any login starts. The result goes to mTIMCallBack, whose error branches can fall back
     * to a full login with the stored user sig.
     */
    public void autoLogin(Map<String, String> map, Callback callback) {
        mCallback = callback;
        if (mIMInfo == null) {
            mIMInfo = new IMInfo();
        }

        if (map == null) {
            return;
        }

        mIMInfo.setAppId(Integer.parseInt(map.get("lite_im_app_id")));
        mIMInfo.setIdentifier(map.get("lite_im_identifier"));
        mIMInfo.setUserSig(map.get("lite_im_user_sig"));

        initTIM();
        TIMManager.getInstance().autoLogin(mIMInfo.getIdentifier(), mTIMUserConfig, mTIMCallBack);
    }

    /**
     * Unlike disConnect, a successful logout here only logs and leaves isConnected set.
     */
    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.v("[Logout]", "onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                Log.v("[Logout]", "code = " + code + ", msg = "+desc);
            }
        });
    }

    /**
     * Both listeners feed a payload onward: offline notifications go to parsePushExtData, and new
     * messages with push ext bytes go to Callback.onLineMessage. A message with a null settings
     * object or empty ext bytes is logged and skipped.
     */
    private void initInnerListener() {
        TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
            @Override
            public void handleNotification(TIMOfflinePushNotification notification) {
                if (notification == null || notification.getExt() == null) {
                    return;
                }
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                String extString = new String(notification.getExt());
                parsePushExtData(extString);
            }
        });

        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                if (list == null || list.isEmpty()) {
                    return false;
                }
                for (int i = 0, size = list.size(); i < size; i++) {
                    TIMMessage msg = list.get(i);
                    if (msg.getOfflinePushSettings() == null) {
                        Log.w(TAG, "onNewMessages: OfflinePushInfo is empty!");
                    }else if (msg.getOfflinePushSettings().getExt() != null && msg.getOfflinePushSettings().getExt().length > 0) {
                            byte[] extData = msg.getOfflinePushSettings().getExt();
                            String data = new String(extData);
                            mCallback.onLineMessage(data);
                        } else {
                            Log.w(TAG, "onNewMessages: extData is empty!");
                        }
                    }

                // Returns false for every batch, including empty ones, and the return value does
                // not depend on whether anything was forwarded.
                return false;
            }
        });
    }

    /**
     * Called from destroy. isConnected is cleared only when the logout succeeds, and an error
     * leaves it as it was.
     */
    private void disConnect() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "tim loginStatusInvalid error, code[%d], desc[%s]", code, desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "tim loginStatusInvalid success");
                isConnected = false;
            }
        });
    }


    /**
     * A full login with the stored identifier and sig. It is reached only from mTIMCallBack's
     * error branch, after autoLogin has filled mIMInfo.
     */
    private void connectTIMPushServer() {
        String identifier = mIMInfo.getIdentifier();
        String userSig = mIMInfo.getUserSig();
        initTIM();
        TIMManager.getInstance().login(identifier, userSig, mTIMUserConfig, mTIMCallBack);
    }

    /**
     * For the array-based configs, element 0 is parsed as the business id, and elements 1 and 2
     * are later passed to the vendor's register call. A device matching no name leaves mBusinessId
     * at 0 and starts no vendor SDK. This branch only stores ids, and registration itself waits
     * for connectPlatformPushServer.
     */
    private void initPlatformPushServer() {
        if ("huawei".equals(mVendor)) {
            HMSAgent.init(mApplication);
            mBusinessId = mTXPushConfig.getHuaWeiBusinessId();
        } else if ("xiaomi".equals(mVendor)) {
            String[] config = mTXPushConfig.getXiaoMiConfig();
            mBusinessId = Integer.parseInt(config[0]);
        } else if ("vivo".equals(mVendor)) {
            mBusinessId = mTXPushConfig.getVIVOConfig();
        } else if ("oppo".equals(mVendor)) {
            String[] config = mTXPushConfig.getOppoBusinessId();
            mBusinessId = Integer.parseInt(config[0]);
        } else if ("meizu".equals(mVendor)) {
            String[] config = mTXPushConfig.getMeiZuBusinessId();
            mBusinessId = Integer.parseInt(config[0]);
        }
    }

    /**
     * Only two branches here route a token into TIM: the huawei one through the receiver callback
     * and the oppo one through onRegister. The xiaomi, vivo and meizu branches register with their
     * SDKs but pass no token to setTIMOfflinePushToken in this code.
     */
    private void connectPlatformPushServer() {
        if ("huawei".equals(mVendor)) {
            // The callback is registered before connecting and requesting the token, so the
            // receiver already has it when a token intent arrives.
            registerHuaWeiPushCallback();
            HMSAgent.connect(rst -> {
                Log.i(TAG, "hms agent connect, result[%d]", rst);
                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int tokenResult) {
                        Log.i(TAG, "get hms token, result[%d]", tokenResult);
                    }
                });
            });
        } else if ("xiaomi".equals(mVendor)) {
            String[] xmPushConfig = mTXPushConfig.getXiaoMiConfig();
            MiPushClient.registerPush(mContext, xmPushConfig[1], xmPushConfig[2]);
        } else if ("vivo".equals(mVendor)) {
            PushClient.getInstance(mApplication).initialize();
            System.out.println("Gsontest PushClient isSupport=" + PushClient.getInstance(mApplication).isSupport());
            PushClient.getInstance(mApplication).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // A state of 0 is treated as success, and the registration id is only printed,
                    // not passed to TIM.
                    if (state == 0) {
                        String regId = PushClient.getInstance(mApplication).getRegId();
                        System.out.println("Gsontest regid=" + regId);
                    } else {
                        QLog.i(TAG, "vivopush open vivo push fail state = " + state);
                    }
                }
            });
        } else if ("oppo".equals(mVendor)) {
            // On a device whose push service is unsupported, it returns without registering.
            if (!PushManager.isSupportPush(mApplication)) {
                return;
            }
            PushManager.getInstance().register(mApplication, mTXPushConfig.getOppoBusinessId()[1],
                    mTXPushConfig.getOppoBusinessId()[2], new PushAdapter() {
                        @Override
                        public void onRegister(int responseCode, String registerID) {
                            super.onRegister(responseCode, registerID);
                            // A response code of 0 is the only case that saves the registration id
                            // and sends it to TIM as the offline push token.
                            if (responseCode == 0) {
                                saveOfflinePushToken(registerID);
                                setTIMOfflinePushToken(registerID);
                            }
                        }

                    });
        } else if ("meizu".equals(mVendor)) {
            com.meizu.cloud.pushsdk.PushManager.register(mApplication, mTXPushConfig.getMeiZuBusinessId()[1], mTXPushConfig.getMeiZuBusinessId()[2]);
        }
    }


    /**
     * Each call replaces the stored callback and registers the new one. An "action.updateToken"
     * intent forwards the token to TIM, and an "action.updateUI" intent with non-empty "content"
     * launches the app through notificationClick.
     */
    private void registerHuaWeiPushCallback() {
        mHuaWeiPushCallback = new HuaweiPushReceiver.IPushCallback() {
            @Override
            public void onReceive(Intent intent) {
                String action = intent.getAction();
                if ("action.updateToken".equals(action)) {
                    String token = intent.getStringExtra("action.updateToken");
                    saveOfflinePushToken(token);
                    setTIMOfflinePushToken(token);
                } else if ("action.updateUI".equals(action)) {
                    String msg = intent.getStringExtra("content");
                    System.out.println("registerHuaWeiPushCallback" + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        notificationClick(mContext, msg);
                    }
                }
            }
        };
        HuaweiPushReceiver.registerPushCallback(mHuaWeiPushCallback);
    }

    public void saveOfflinePushToken(String token) {
    }

    /**
     * Pairs the token with mBusinessId, which is 0 unless initPlatformPushServer matched the
     * vendor. The outcome is only logged, and nothing retries on error.
     */
    public void setTIMOfflinePushToken(String token) {
        TIMOfflinePushToken param = new TIMOfflinePushToken(mBusinessId, token);
        TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "set tim offline push token failed, errorCode[%d], message[%s]", code, desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "set tim offline push token success");
            }
        });
    }

    /**
     * A single slot, and setting it replaces any earlier re-login listener.
     */
    public void setReLoginListener(TXPushStatusListener listener) {
        mReLoginListener = listener;
    }

    /**
     * Notifies every registered status listener first, then the re-login listener. It iterates
     * mTXPushStatusListeners directly, so that list must exist, which holds only after init.
     */
    private void handleConnectCallback(int errorCode, String desc) {
        for (TXPushStatusListener listener : mTXPushStatusListeners) {
            listener.onConnectCallback(errorCode, desc);
        }
        if (mReLoginListener != null) {
            mReLoginListener.onConnectCallback(errorCode, desc);
        }
    }

    /**
     * Passes the error code to each IM user-status listener in the order they were added.
     */
    private void handleConnectFailedError(int errorCode) {
        for (ImUserStatusListener listener : mImUserStatusListeners) {
            listener.onConnectionError(errorCode);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect who receives callbacks.
     */
    public List<ImUserStatusListener> getmImUserStatusListeners() {
        return mImUserStatusListeners;
    }

    public void connect() {

    }
}
