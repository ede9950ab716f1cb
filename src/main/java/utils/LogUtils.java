package utils;

import android.util.Log;

/**
 * Error logging of the attachment tiles.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
