/*
 * Exposes a JavaScript bridge module, registered under sdp.plugin, whose one asynchronous call
 * turns a plugin URL into a page URL. The URL is resolved against the app's route map and handed
 * to PlugInUtils.parsePlugin, and the outcome is reported back through the native context's
 * success or fail callbacks.
 */
package com.nd.smartcan.appfactory.script.react.jssdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.virtual.PlugInUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPluginInterface implements IJsModule {

	private static final String ERROR_CONTENT_PARA = "context or param is null"; // 参数为空
	private static final String TAG = JsPluginInterface.class.getSimpleName();
	private static final String MODULE_NAME = "sdp.plugin";
	private static final String PARAM_PLUGIN_URL = "plugin_url";
	private static final String KEY_PAGE_URL = "page_url";

	public JsPluginInterface() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
		public String getEntryName() {
		return MODULE_NAME;
	}

	@JsMethod (sync = false)
	public void parsePlugin(INativeContext context, JSONObject param) {
		JSONObject result = new JSONObject();
		try {
			// With a null context nothing can be reported, so the call only logs. A null param
			// with a live context fails with error code -3.
			if (context == null || param == null) {
				Logger.w(TAG, ERROR_CONTENT_PARA);
				if (context != null) {
					context.fail(JsSdkError.getStdErrMsg(-3, MODULE_NAME));
				}
				return;
			} else {
				String url = param.optString(PARAM_PLUGIN_URL);
				//解析router表
				if (TextUtils.isEmpty(url)) {
					context.fail(JsSdkError.getStdErrMsg(-3, MODULE_NAME));
				} else {
					Map<String, RouteBean> router_map = AppFactory.instance().getRouteMap();
					PageUri uri = ProtocolUtils.goPageRoute(url, router_map);
					String parseUrl = PlugInUtils.parsePlugin(uri);
					// An empty parse result is reported as -4. Otherwise the result is returned as
					// {page_url: ...}.
					if (TextUtils.isEmpty(parseUrl)) {
						context.fail(JsSdkError.getStdErrMsg(-4, MODULE_NAME));
					} else {
						result.put(KEY_PAGE_URL, parseUrl);
						context.success(result);
					}
				}
			}
		} catch (JSONException e) {
			Logger.w(TAG, e.getMessage());
			context.fail(JsSdkError.getStdErrMsg(1011, MODULE_NAME));
		}
	}
}
