/*
 * Registered as an activity lifecycle service and as an attach-base-context hook, it initializes
 * RememberHolder when a base context is attached and overlays the FontPref font style on the
 * activity theme.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.content.res.Resources;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.setting.RememberHolder;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(IActivityLifeCycle.class)
public class ThemeApplyLifeCycle extends ActivityLifeCycleAdapter implements IAttachBaseContextLifeCycle {
    public ThemeApplyLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {
        Resources.Theme theme = activity.getTheme();
        // Passing true forces the font style's values to override ones already in the theme.
        theme.applyStyle(FontPref.getFontStyle(), true);
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context context) {
        // Passes the application context, not the incoming one, to RememberHolder; the incoming
        // context is returned unchanged.
        RememberHolder.INSTANCE.init(context.getApplicationContext());//setting init from here
        return context;
    }
}
