/*
 * App-factory component that starts the IM push SDK once asynchronous init finishes, and binds the
 * user id again on each login event. Startup reads the app id from the environment and the server
 * address and port from IMPushConfig, and stops with a warning if the app id is empty or the
 * address or port is unusable. The navigation hooks are empty and getPage returns null, so the
 * component exposes no pages.
 */
package com.nd.sdp.android.im.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.im.push.sdk.IMPushSdk;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * IM Push Component
 */
public class IMPushComponent extends ComponentBase {

    public static final String TAG = "IMPushComponent";

    @Override
    public void onInit() {

    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        Log.i(TAG, "start im push afterInitByAsyn");
        startIMPush();
    }

    private void startIMPush() {
        // The empty default makes isEmpty the only guard, so a missing appid just logs and skips
        // startup.
        String appId = AppFactory.instance().getEnvironment("appid", "");
        if (TextUtils.isEmpty(appId)) {
            Log.w(TAG, "start failed, app_id empty");
            return;
        }
        // Both getters throw IllegalStateException when the config entry is absent, and getPort
        // throws NumberFormatException for non-numeric text, so bad config aborts here; the port
        // check only rejects zero or negative values.
        String ip = IMPushConfig.getPushServerUrl();
        int port = IMPushConfig.getPort();
        if (TextUtils.isEmpty(ip) || port <= 0) {
            Log.w(TAG, "start failed, ip or port illegal");
            return;
        }

        IMPushSdk.INSTANCE.start(getContext(), appId, "", ip, port);
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        Log.i(TAG, "bind userId after loginEvent");
        // Reuses the device token cached by the last token callback; before any token has arrived
        // the cache is empty and the bind is skipped with a warning.
        UserIdBinder.bindUserId();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
