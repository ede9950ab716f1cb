/*
 * Reports a Throwable to the app framework by putting it in a MapScriptable under a fixed key and
 * triggering a fixed event name through AppFactory.
 */
package com.nd.sdp.android.common.search_widget.util;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class CustomerLogReportUtils {
	
	public CustomerLogReportUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void reportException(Throwable throwable) {
		if(throwable == null) {
			return;
		}
		Context context = AppFactory.instance().getApplicationContext();
		// Without an application context the report is dropped silently, just as a null throwable
		// is dropped above.
		if(context != null) {
			String eventName = "report_exception_name";
			MapScriptable<Object, Object> arg = new MapScriptable<>();
			String key = "report_exception_param_key";
			arg.put(key, throwable);
			//上报该服务异常
			AppFactory.instance().triggerEvent(context, eventName, arg);
		}
	}
	
}
