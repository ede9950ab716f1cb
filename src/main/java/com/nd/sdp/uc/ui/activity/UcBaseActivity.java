/*
 * Base activity for the component's screens. It fixes the orientation from the login page config
 * flag uc_is_landscape, using portrait when the flag is unset. It wires a layout's toolbar in as
 * the action bar with an up arrow and treats up as a cancelled back press. It also sends page
 * start and end analytics events on resume and pause.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.commons.util.logger.Logger;

public class UcBaseActivity extends CommonBaseCompatActivity {

    private static final String TAG = "UcBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isLandscape = UcComponentUtils.getLoginPageConfig().getPropertyBool("uc_is_landscape", false);

        Logger.d(TAG, "isLandscape=" + isLandscape);
        //设置屏幕方向
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        //去掉背景中的window
        getWindow().setBackgroundDrawable(null);
        super.setContentView(layoutResID);
        // Must follow super.setContentView, because findViewById only finds the toolbar once the
        // layout is inflated. Layouts without a Toolbar under the id toolbar keep whatever action
        // bar the theme provides.
        initView();
    }

    /**
     * 初始化标题栏
     */
    private void initView() {
        View v = findViewById(R.id.toolbar);
        if (v instanceof Toolbar) {
            setSupportActionBar((Toolbar) v);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Setting RESULT_CANCELED before onBackPressed means a caller waiting on a result gets a
        // cancel when up is used; returning true marks the navigation as handled.
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }
}
