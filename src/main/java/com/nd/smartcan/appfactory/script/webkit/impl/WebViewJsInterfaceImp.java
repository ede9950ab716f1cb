package com.nd.smartcan.appfactory.script.webkit.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.js.IWebViewJsInterface;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * The page calls of the web container's JS bridge: the title of the bar, opening an address,
 * and the back key.
 */
public class WebViewJsInterfaceImp implements IWebViewJsInterface {

    private static Activity getActivity(INativeContext context) {
        Context ctx = context == null ? null : context.getContext();
        return ctx instanceof Activity ? (Activity) ctx : null;
    }

    /** {"title": ...} sets the title of the page's bar. */
    @Override
    public void setNavigationBarAppearance(INativeContext context, JSONObject params) {
        Activity activity = getActivity(context);
        if (activity == null || params == null) {
            context.fail(ProtocolUtils.getErrorMessage(false, "no page to set"));
            return;
        }
        String title = params.optString("title", null);
        if (title != null) {
            activity.setTitle(title);
        }
        context.success(ProtocolUtils.getSuccessMessage(true));
    }

    /** {"url": ...} opens the address as a page. */
    @Override
    public void loadUrl(INativeContext context, JSONObject params) {
        String url = params == null ? null : params.optString("url", null);
        if (TextUtils.isEmpty(url)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "url is empty"));
            return;
        }
        AppFactory.instance().goPage(context.getContext(), url);
        context.success(ProtocolUtils.getSuccessMessage(true));
    }

    /** The page does not handle the back key itself; the container does. */
    @Override
    public void isJsTakeKeyBack(INativeContext context, JSONObject params) {
        context.success(ProtocolUtils.getSuccessMessage(true, "isTake", false));
    }

    /** The page asks the container to go back. */
    @Override
    public void trigerNativeKeyBack(INativeContext context, JSONObject params) {
        Activity activity = getActivity(context);
        if (activity == null) {
            context.fail(ProtocolUtils.getErrorMessage(false, "no page to go back from"));
            return;
        }
        activity.onBackPressed();
        context.success(ProtocolUtils.getSuccessMessage(true));
    }
}
