package com.welvito;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainApplication extends Application {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";//微信开放平台 AppID

    /**
     * The WeChat API that ThirdLogin and WXEntryActivity use; null until onCreate registers it.
     */
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }
}
