/*
 * Every intent, whether it creates this activity or arrives later, goes to the shared WeChat API,
 * which calls onReq or onResp; requests are ignored, and each response is forwarded before the
 * activity closes.
 */
package com.welvito.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welvito.MainApplication;
import com.welvito.WelvitoPackage;

/**
 * WeChat starts this activity with its response to a request; the response goes on to JS
 * through the RNWXTool module.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent alone does not change what getIntent returns, so setIntent keeps it current.
        setIntent(intent);
        MainApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Relies on WelvitoPackage having created its modules, which is what sets thirdLogin.
        WelvitoPackage.thirdLogin.onResp(baseResp);
        finish();
    }
}
