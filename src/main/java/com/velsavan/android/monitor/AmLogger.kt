package com.velsavan.android.monitor

import android.util.Log

/**
 * The monitors' log. Debug lines, and the debug behaviour of the monitors, are on when the tag
 * "AmLogger" is loggable at DEBUG (adb shell setprop log.tag.AmLogger DEBUG).
 */
object AmLogger {
    private const val TAG = "AmLogger"

    fun isDebug(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

    fun d(msg: () -> String) {
        if (isDebug()) {
            Log.d(TAG, msg())
        }
    }

    /** A warning, always logged. */
    fun ws(msg: () -> String) {
        Log.w(TAG, msg())
    }

    /** An error, always logged. */
    fun es(msg: () -> String) {
        Log.e(TAG, msg())
    }
}
