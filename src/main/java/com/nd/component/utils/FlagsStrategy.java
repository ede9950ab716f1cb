/*
 * Picks Intent flags for entering the main screen from a context and a page URI. Each method
 * returns an int in which -1 means no flag was chosen. When the context or URI is missing or the
 * URI is invalid, getResartFlags and getCustomFlags fall back to FLAG_ACTIVITY_REORDER_TO_FRONT.
 * getDefaultFlags ignores both arguments.
 */
package com.nd.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public final class FlagsStrategy {

	public FlagsStrategy() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private static final String TAG = FlagsStrategy.class.getSimpleName();

	/**
	 * getDefaultFlags: 获取默认 IntentFlags <br>
	 */
	public static int getDefaultFlags(Context context, PageUri pageUri) {
		int intentFlags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
		Logger.i(TAG, "进入主界面时 intentFlags 为 Intent.FLAG_ACTIVITY_REORDER_TO_FRONT");
		return intentFlags;
	}

	/**
	 * getResartFlags: 获取应用内重启 IntentFlags <br>
	 */
	public static int getResartFlags(Context context, PageUri pageUri) {
		int intentFlags = -1;
		if (null != context && null != pageUri && pageUri.isValid()) {
			// With an Activity context, restart=TRUE gives NEW_TASK|CLEAR_TOP, and a missing
			// restart parameter gives -1. A non-Activity context always takes this branch, because
			// Android needs NEW_TASK to start an activity from outside an Activity.
			if ((null != pageUri.getParam() && "true".equalsIgnoreCase(pageUri.getParam().get("restart")))
					|| !(context instanceof Activity)
			) {
				// 参数要求重启，或者上下文不是 Activity
				intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				Logger.i(TAG, "进入主界面时 intentFlags 为 Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP");
			}
		} else {
			intentFlags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
		}
		return intentFlags;
	}

	/**
	 * getCustomFlags: 获取用户自定义Flags <br>
	 */
	public static int getCustomFlags(Context context, PageUri pageUri) {
		int intentFlags = -1;
		if (null != context && null != pageUri && pageUri.isValid()) {
			Map<String, String> pageMap = pageUri.getParam();
			// A missing or blank "intentFlags" parameter keeps -1.
			if (null != pageMap && pageMap.containsKey("intentFlags")) {
				// intentFlags 默认为 -1
				String flags = pageMap.get("intentFlags");
				if (!TextUtils.isEmpty(flags) && !TextUtils.isEmpty(flags.trim())) {
					try {
						// Integer.valueOf does not trim. "12" gives 12, but " 12" or "abc" throws;
						// the catch below logs it and the result stays -1. An explicit "-1" is
						// only logged as meaning the system default.
						intentFlags = Integer.valueOf(flags);
						if (-1 == intentFlags) {
							Logger.i(TAG, "进入主界面时 传递的 intentFlags 为" + intentFlags + " ,用户未自定义Flags， Flags取值为系统默认");
						} else {
							Logger.i(TAG, "进入主界面时 传递的 intentFlags 为 " + intentFlags);
						}
					} catch (Exception e) {
						Logger.e(TAG, " intentFlags 类型转换失败 -- Integer.valueOf(flags) ，" + e.getMessage());
					}
				} else {
					Logger.i(TAG, "进入主界面时 传递的 intentFlags 为空");
				}
			}
		} else {
			intentFlags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
		}
		return intentFlags;
	}
}
