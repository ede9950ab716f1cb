/*
 * Rebuilds a system ContextImpl with the app locale from SkinManager on API 25 (N_MR1) and above.
 * Earlier versions, other context classes, or a missing configuration or locale return the given
 * context unchanged.
 */
package com.nd.android.skin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

public final class LanguageUtils {

    private static final String TAG = "LanguageUtils";

    public LanguageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * applies the app locale to a ContextImpl on android N_MR1 and above
     *
     * @return new context
     */
    public static Context getContextSinceAPI24(Context context) {
        Logger.i(TAG, "current android sdk version is " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {//only applies from android N_MR1 on
            // The class is matched by name suffix, so a wrapper such as an Activity or Application
            // goes to the else branch. A null context does too and is logged as "null".
            if (context != null && context.getClass().getName().endsWith(".ContextImpl")) {
                Configuration configuration = context.getResources().getConfiguration();
                Locale locale = SkinManager.getInstance().getAppLocale();
                if (configuration != null && locale != null) {
                    configuration.setLocale(locale);
                    // setLocale alters the configuration object read from the context's resources,
                    // and createConfigurationContext returns a new context that the method
                    // returns.
                    context = context.createConfigurationContext(configuration);
                }
            } else {
                Logger.i(TAG, "context is not ContextImpl but " + context);
            }
        }

        return context;
    }
}
