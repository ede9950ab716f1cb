/*
 * Registered as an activity lifecycle service, it hands each created activity to
 * CommonStatusBarUtils to apply the default status bar color to its window.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonStatusBarUtils;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 统一状态栏颜色
 *
 */
@Service(IActivityLifeCycle.class)
public class StatusBarApplyLifeCycle extends ActivityLifeCycleAdapter {
    public StatusBarApplyLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        // Runs without any check on the activity or on the saved state.
        CommonStatusBarUtils.setDefaultWindowStatusBarColor(activity);
    }
}
