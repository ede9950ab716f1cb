/*
 * Takes WeChat's answer on create or on a new intent and lets IWXAPI parse it and call onResp,
 * which passes it to UMWXHandler.onShareResp. The screen finishes right after each intent. It
 * builds its IWXAPI with the app id of the last share, which UMWXHandler sets when it sends.
 */
package com.nd.android.socialshare.sdk.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.socialshare.sdk.weixin.controller.UMWXHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * The screen the WeChat app answers a share to: hands the answer to the share's listener and
 * closes.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, UMWXHandler.getAppId(), false).handleIntent(intent, this);
        finish();
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        UMWXHandler.onShareResp(resp);
    }
}
