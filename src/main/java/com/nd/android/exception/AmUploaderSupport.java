package com.nd.android.exception;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Lets a monitor send its events through the exception reporter on its own: turns reporting on
 * with the context the reporter stores through.
 */
public final class AmUploaderSupport {
    private AmUploaderSupport() {
    }

    public static void setupUploader(Context context) {
        if (AppContextUtils.getContext() == null) {
            AppContextUtils.init(context.getApplicationContext());
        }
        ExceptionReporter.setEnabled(true);
    }
}
