/*
 * Logs the current call stack at warn level by capturing it from a newly created Exception.
 */
package com.nd.sdp.im.common.utils.io;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public class LogUtils {
	public LogUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void printInvokeStack() {
		printInvokeStack("invoke_stack", 0);
	}

	/**
	 * 以warn级别打印当前调用栈，nLine小于等于0时打印全部
	 */
	public static void printInvokeStack(String TAG, int nLine) {
		StringBuilder sb = new StringBuilder("");
		Exception exception = new Exception("hhhhhhhhhhhhhhhhhhh");
		StackTraceElement[] trace = exception.getStackTrace();
		int printLine;
		// The frame count is clamped: nLine 3 with 10 frames prints 3, nLine 20 prints all 10, and
		// 0 or less prints all; the first frame is this method itself.
		if (nLine <= 0) {
			printLine = trace.length;
		} else {
			if (trace.length >= nLine) {
				printLine = nLine;
			} else {
				printLine = trace.length;
			}
		}
		for (int i = 0; i < printLine; i++) {
			sb.append(" " + trace[i] + "\n");
		}
		
		Log.w(TAG, sb.toString());
	}
}
