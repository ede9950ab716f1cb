/*
 * Once the activity is created, finds the toolbar divider view and sets its layout height from the
 * system skin's divider-height dimension, ignoring any failure.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.common_sl.R;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 给ToolBar下面的分割线设置皮肤
 */

@Service(IActivityLifeCycle.class)
public class DividerApplyLifeCycle extends ActivityLifeCycleAdapter {

    public DividerApplyLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        super.onActivityPostCreated(activity, savedInstanceState);

        // Any exception, such as a missing system skin context or dimension, is swallowed so the
        // activity still finishes starting.
        try {
            // An activity whose layout has no view with this id gets null here and is left
            // untouched.
            View divider = activity.findViewById(R.id.toolbar_divider);

            if (divider != null) {
                ViewGroup.LayoutParams lp = divider.getLayoutParams();
                // The height is resolved against the system skin context rather than the
                // activity's own resources.
                int height = SkinManager.getInstance().getSystemSkinContext().getDimensionPixelSize(R.dimen.common_toolbar_divider_height);
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
                lp.height = height;
            }
        } catch (Exception e) {

        }

    }
}
