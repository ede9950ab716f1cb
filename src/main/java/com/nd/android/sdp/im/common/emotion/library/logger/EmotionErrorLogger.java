/*
 * Holds one process-wide ErrorLogger in a static field and forwards log calls to it.
 */
package com.nd.android.sdp.im.common.emotion.library.logger;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class EmotionErrorLogger {

    private static ErrorLogger mErrorLogger;

    public EmotionErrorLogger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface ErrorLogger {
        void log(String pTag, String pBody);
    }

    public static void setErrorLogger(ErrorLogger pErrorLogger) {
        // Replaces any earlier logger; passing null turns logging off.
        mErrorLogger = pErrorLogger;
    }

    public static void log(String pTag, String pBody) {
        // Calls are dropped when no logger is set or the body is null or empty; the tag is passed
        // on unchecked.
        if (mErrorLogger != null && !TextUtils.isEmpty(pBody)) {
            mErrorLogger.log(pTag, pBody);
        }
    }
}
