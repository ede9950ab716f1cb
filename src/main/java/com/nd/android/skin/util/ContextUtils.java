package com.nd.android.skin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Static helpers that walk ContextWrapper chains.
 */
public final class ContextUtils {

    private ContextUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * unwraps the input context wrapper down to its innermost base context
     * @param context wrapper context
     * @return whether the innermost base context is not null
     */
    public static boolean isAttachedContextImpl(Context context) {
        // Follows getBaseContext until a non-wrapper is reached; a wrapper with no base yet yields
        // null, meaning not attached.
        Context baseContext = context;
        while (baseContext instanceof ContextWrapper) {
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        return baseContext != null;
    }

    /**
     * Returns the first context in the wrapper chain assignable to type, or null if none matches.
     */
    @Nullable
    public static <T> T getBaseByType(Context context, Class<T> type) {
        if (context == null || type == null) {
            return null;
        }
        // The innermost non-wrapper context is never tested, so only ContextWrapper subclasses can
        // match.
        while (context instanceof ContextWrapper) {
            if (type.isAssignableFrom(context.getClass())) {
                return (T) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     *
     * @param context parent context
     * @return whether parent context is activity
     */
    public static boolean isActivity(Context context) {
        // True when an Activity appears anywhere in the wrapper chain.
        return getBaseByType(context, Activity.class) != null;
    }

    /**
     *
     * @param context parent context
     * @return whether is application
     */
    public static boolean isApplication(Context context) {
        return getBaseByType(context, Application.class) != null;
    }
}
