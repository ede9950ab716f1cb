/*
 * Holds logging state shared across the process with PrinterLoggerStrategyImp: the minimum
 * priority that gets printed, and the async writer thread registered by the most recently built
 * strategy. refreshBuffer and destroy act on that thread and return false when none is registered.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThread;

public final class PrinterLogHelper {
    /**
     * Starts at 0, so every priority passes until a level is set.
     */
    private static int mLevel = 0;
    private static AsyCycleThread mAsyCycleThread;

    private PrinterLogHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Called from the PrinterLoggerStrategyImp constructor; a later strategy replaces the thread
     * stored earlier.
     */
    static void setAsyCycleThread(AsyCycleThread asyCycleThread) {
        mAsyCycleThread = asyCycleThread;
    }

    @SuppressWarnings("unused")
    public static boolean refreshBuffer() {
        boolean result = false;
        if (mAsyCycleThread != null) {
            mAsyCycleThread.refreshBuffer();
            result = true;
        }

        return result;
    }
    @SuppressWarnings("unused")
    public static boolean destroy() {
        boolean result = false;
        if (mAsyCycleThread != null) {
            // refreshBuffer is called before destroy, and the reference is then cleared, so later
            // calls to either method return false.
            mAsyCycleThread.refreshBuffer();
            // 销毁本线程
            mAsyCycleThread.destroy();
            mAsyCycleThread = null;
            result = true;
        }

        return result;
    }

    /**
     * 设置log级别
     *
     * @param logLevel
     */
    public static void setLogLevel(int logLevel) {
        // Negative values are ignored and the current level stays.
        if (logLevel >= 0) {
            mLevel = logLevel;
        }
    }

    public static void setLogLevel(String logLevel) {
        // A null name throws NullPointerException, as any switch on a String does. Unknown names
        // reset the level to 0. "OFF" uses Integer.MAX_VALUE, so no priority passes. TRACE and
        // FATAL share the values of VERBOSE and ASSERT.
        switch (logLevel) {
        case "ALL":
            setLogLevel(0);
            break;
        case "OFF":
            setLogLevel(Integer.MAX_VALUE);
            break;
        case "VERBOSE":
            setLogLevel(2);
            break;
        case "DEBUG":
            setLogLevel(3);
            break;
        case "INFO":
            setLogLevel(4);
            break;
        case "WARN":
            setLogLevel(5);
            break;
        case "ERROR":
            setLogLevel(6);
            break;
        case "ASSERT":
            setLogLevel(7);
            break;
        case "TRACE":
            setLogLevel(2);
            break;
        case "FATAL":
            setLogLevel(7);
            break;
        default:
            setLogLevel(0);
            break;
        }
    }

    public static boolean shouldPrinter(int priority) {
        // Example: at level 4 (INFO), DEBUG (3) is rejected and WARN (5) passes.
        return priority >= mLevel;
    }
}
