/*
 * Checks the WeChat bridge calls and WXEntryActivity under Robolectric, where no WeChat app is
 * installed. Callbacks carry an error first and the result second, and responses that
 * WXEntryActivity receives are emitted to JS as kSendResponseNoti events.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvito.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    private JsHostExample host;

    @Before
    public void setUp() throws Exception {
        host = new JsHostExample().start();
    }

    @Test
    public void weChatStateIsAnsweredOnADeviceWithoutWeChat() throws Exception {
        host.call("RNWXTool.isWXAppInstalled()");
        // Error null and result false: without the WeChat app the SDK reports it as neither
        // installed nor supported.
        assertEquals(Arrays.asList(null, false), host.last("callback"));
        host.call("RNWXTool.isWXAppSupportApi()");
        assertEquals(Arrays.asList(null, false), host.last("callback"));
    }

    @Test
    public void authRequestIsSentThroughTheRegisteredApi() throws Exception {
        // Sending the auth request with state s1 and scope snsapi_userinfo also answers false.
        host.call("RNWXTool.sendWXAuthReq(\"s1\", \"snsapi_userinfo\")");
        assertEquals(Arrays.asList(null, false), host.last("callback"));

        // With the shared api cleared before the host starts, each of the three calls must answer
        // with only the error message; clearing before each call keeps last from seeing the
        // previous answer.
        MainApplication.api = null;
        host = new JsHostExample().start();
        for (String call : new String[]{"sendWXAuthReq(\"s1\", \"snsapi_userinfo\")", "isWXAppInstalled()", "isWXAppSupportApi()"}) {
            host.received.clear();
            host.call("RNWXTool." + call);
            assertEquals(Arrays.asList("registerApp required."), host.last("callback"));
        }
    }

    @Test
    public void weChatResponsesReachJs() {
        // Built and created by Robolectric, so the activity exists without a WeChat launch and
        // onResp can be called directly.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.code = "c1";
        auth.state = "s1";
        activity.onResp(auth);
        // The auth response is flattened into the event with its type name, code, state and
        // errCode, and the activity then finishes.
        ReadableMap event = (ReadableMap) host.last("kSendResponseNoti");
        assertEquals("SendAuth.Resp", event.getString("type"));
        assertEquals("c1", event.getString("code"));
        assertEquals("s1", event.getString("state"));
        assertEquals(0, event.getInt("errCode"));
        assertTrue(activity.isFinishing());

        PayResp pay = new PayResp();
        pay.returnKey = "k1";
        // A pay response is sent under the type PayReq.Resp together with its returnKey.
        activity.onResp(pay);
        event = (ReadableMap) host.last("kSendResponseNoti");
        assertEquals("PayReq.Resp", event.getString("type"));
        assertEquals("k1", event.getString("returnKey"));
    }
}
