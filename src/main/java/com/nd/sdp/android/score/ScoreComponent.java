package com.nd.sdp.android.score;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 评论组件
 *
 */
public class ScoreComponent extends ComponentBase {

    private String method = "gotoScore";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInit() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        String app = pageUri.getPageName();
        // Any other page name is ignored.
        if (app.equals(method)) {
            // This uses the component's own getContext(), not the context passed in. A null
            // context makes openAppInMarket return without doing anything.
            openAppInMarket(getContext());
        }

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    private void openAppInMarket(Context context) {
        if (context == null) return;
        String pckName = context.getPackageName();
        gotoMarket(context, pckName);
    }

    private void gotoMarket(Context context, String pck) {
        try {
            Intent localIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pck));
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-activity context without this flag throws.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.score_no_market, Toast.LENGTH_LONG).show();
        }
    }

}
