/*
 * Holds the process-wide application context and a stored init time as static state. getContext()
 * returns null until init runs. getContext(Context) prefers the given context and falls back to
 * the stored one.
 */
package com.nd.smartcan.frame.util;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 全局上下文设置
 * 
 */
public final class AppContextUtils {
	private static Context sAppContext;
	/**
	 * Stays 0 until setMafInitMilTime is called.
	 */
	private static long millTime = 0;

	private AppContextUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void init(Context ctx) {
		sAppContext = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return sAppContext;
	}

	public static Context getContext(Context context) {
		return context == null ? sAppContext : context;
	}

	public static long getMafInitMilTime(){
		return millTime;
	}
	public static void setMafInitMilTime(long setMillTime){
		millTime = setMillTime;
	}
}
