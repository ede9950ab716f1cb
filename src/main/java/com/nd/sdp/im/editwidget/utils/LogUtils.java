/*
 * Logs the current call stack as a warning for debugging.
 */
package com.nd.sdp.im.editwidget.utils;

import android.util.Log;

/**
 * 打Log帮助类
 */
public class LogUtils{

    public static void printInvokeStack() {
        LogUtils.printInvokeStack("sampleuser", 0);
    }

    /**
     * 打印堆栈调用信息，nLine <= 0 时打印全部
     */
    public static void printInvokeStack(String TAG, int nLine) {
        StringBuilder sb = new StringBuilder("");
        // The exception is never thrown; it only captures the stack at this point, so trace[0] is
        // this method.
        Exception e = new Exception("hhhhhhhhhhhhhhhhhhh");
        StackTraceElement[] trace = e.getStackTrace();
        int printLine = 0;
        // Caps output at nLine frames: with 10 frames, nLine 3 prints 3, while nLine 20 or 0
        // prints all 10.
        if (nLine <= 0) {
            printLine = trace.length;
        } else if (trace.length >= nLine) {
            printLine = nLine;
        } else {
            printLine = trace.length;
        }
        for (int i = 0; i < printLine; i++) {
            sb.append(" " + trace[i] + "\n");
        }
        Log.w(TAG, sb.toString());
    }
}
