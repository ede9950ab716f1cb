package com.nd.smartcan.commons.util.logger;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public final class Logger {
    private static final String TAG = "Logger";

	/**
	 * Shared by all callers; replacing it through setStrategy takes effect for every later call,
	 * with no synchronization.
	 */
	private static ILoggerStrategy mLogger = new LoggerStrategyDefault();

	public Logger() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 设置日志打印策略
	 *
	 * @param strategy
	 */
	public static void setStrategy(ILoggerStrategy strategy) {
		// A null strategy is stored as is, and every later logging call would then throw
		// NullPointerException.
		mLogger = strategy;
	}

	/**
	 * 获取日志打印策略
	 *
	 * @return
	 */
	public static ILoggerStrategy getStrategy() {
		return mLogger;
	}

	/**
	 * 调试
	 * @param cls
	 * @param msg
	 */
	public static void d(Class<? extends Object> cls, String msg) {
		d(getTag(cls), msg);
	}

	/**
	 * 错误
	 * @param cls
	 * @param msg
	 */
	public static void e(Class<? extends Object> cls, String msg) {
		e(getTag(cls), msg);
	}

	/**
	 * 信息
	 * @param cls
	 * @param msg
	 */
	public static void i(Class<? extends Object> cls, String msg) {
		i(getTag(cls), msg);
	}

	/**
	 * 显示日志
	 * @param cls
	 * @param msg
	 */
	public static void v(Class<? extends Object> cls, String msg) {
		v(getTag(cls), msg);
	}

	/**
	 * 警告
	 * @param cls
	 * @param msg
	 */
	public static void w(Class<? extends Object> cls, String msg) {
		w(getTag(cls), msg);
	}

	/**
	 * 打印
	 * @param priority 级别
	 * @param cls
	 * @param msg
	 */
	public static void write(Class<? extends Object> cls, int priority, String msg) {
		write(priority, getTag(cls), msg);
	}

	/**
	 * Tag is the simple class name after the last dot, e.g. "a.b.Foo" gives "Foo". A null class
	 * gives an empty tag.
	 */
	private static String getTag(Class<? extends Object> cls) {
		String tag = "";

		if (cls == null) {
			Log.w(TAG, "cls is null");
			return tag;
		}
		String name = cls.getName();
		if (name == null) {
			Log.w(TAG, "cls.getName() is null");
			return tag;
		}

		// With no dot, lastIndexOf returns -1, so substring(0) keeps the whole name.
		tag = name.substring(name.lastIndexOf('.') + 1);
		return tag;
	}

	/**
	 * 详细
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public static void v(String tag, String msg) {
		// A null msg is replaced with an empty string before it reaches the strategy, so
		// strategies never see a null message.
		mLogger.v(tag, (null == msg ? "" : msg));
	}

	/**
	 * 打印
	 * @param priority 级别
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public static void write(int priority, String tag, String msg) {
		mLogger.write(priority, tag, (null == msg ? "" : msg));
	}


	/**
	 * 警告
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public static void w(String tag, String msg) {
		mLogger.w(tag, (null == msg ? "" : msg));
	}

	/**
	 * 错误
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public static void e(String tag, String msg) {
		mLogger.e(tag, (null == msg ? "" : msg));
	}

	/**
	 * 调试
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public static void d(String tag, String msg) {
		mLogger.d(tag, (null == msg ? "" : msg));
	}

	/**
	 * 信息
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public static void i(String tag, String msg) {
		mLogger.i(tag, (null == msg ? "" : msg));
	}
}
