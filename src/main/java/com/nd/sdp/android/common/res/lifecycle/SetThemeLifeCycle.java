/*
 * Sets the CommonBase_Theme style as the activity's base theme when handlers are asked to apply a
 * theme.
 */
package com.nd.sdp.android.common.res.lifecycle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.common_sr.R;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 替换主题
 */
@Service(value = IActivityLifeCycle.class)
public class SetThemeLifeCycle extends ActivityLifeCycleAdapter {
    public SetThemeLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This runs in onApplyTheme because, per the interface, setTheme is not allowed in
     * onApplyThemeStyle.
     */
    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {

        /**
         * 设置基础主题，需要继承自Theme.AppCompat
         */
        activity.setTheme(R.style.CommonBase_Theme);
    }
}
