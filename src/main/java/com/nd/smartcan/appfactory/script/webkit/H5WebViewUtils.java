/*
 * Turns a PageUri into a PageWrapper whose Intent opens a web view screen. getPage accepts only
 * the http, https, online and local protocols. It picks either H5containerActivity or
 * WebViewActivity from a component property, then calls setStartIntentExtra to copy the page URL
 * and the recognised URL parameters into Intent extras. parseJsonArrayStrToArray turns list-valued
 * parameters into string lists for those extras.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class H5WebViewUtils {

	private static final String TAG = "WebViewUtils";

	public H5WebViewUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns false only when pageUrl or intent is null. Otherwise it returns true, and
	 * wantLoadURL and not_repeat_activity are set even when the URL has no parameters. Where a
	 * plain key and a _maf_ key feed the same extra, the _maf_ key is checked later, so its value
	 * replaces the earlier one.
	 */
	public static boolean setStartIntentExtra(Context context, PageUri pageUrl, Intent intent) {
		if (null == pageUrl || null == intent) {
			return false;
		}

		Map<String, String> params = pageUrl.getParam();
		String wantLoadURL = pageUrl.getPageUrl();
		intent.putExtra("wantLoadURL", wantLoadURL);
		intent.putExtra("not_repeat_activity", true);
		if (params != null) {
			// 标题
			if (params.containsKey("webview_title")) {
				intent.putExtra("webview_title", params.get("webview_title"));
			}
			// 任务栈标志
			if (params.containsKey("_android_task_flag")) {
				intent.putExtra("_android_task_flag",
						params.get("_android_task_flag"));
			}
			// 标题
			if (params.containsKey("_maf_webview_title")) {
				// Runs after the webview_title check, so when both keys are present this value
				// overwrites the extra.
				intent.putExtra("webview_title",
						params.get("_maf_webview_title"));
			}

			// 半透明标题导航栏
			if (params.containsKey("_maf_navigationbar_opaque_dividing_index")) {
				intent.putExtra("_maf_navigationbar_opaque_dividing_index", params.get("_maf_navigationbar_opaque_dividing_index"));
			}

			// 半透明标题导航栏
			if (params.containsKey("_maf_navigationbar_is_scroll_gradient")) {
				// Boolean.valueOf(String) gives true only for "true" in any case, so "TRUE" gives
				// true while "1", "yes" or null give false; the flags below follow the same rule.
				boolean isScrollGradient =  Boolean.valueOf(params.get("_maf_navigationbar_is_scroll_gradient"));
				intent.putExtra("_maf_navigationbar_is_scroll_gradient", isScrollGradient);
			}
			
			// 菜单列表
			if (params.containsKey("menu_ids")) {
				// For example, a value of ["a","b"] is stored as the list [a, b].
				ArrayList<String> array = parseJsonArrayStrToArray(params.get("menu_ids"));
				intent.putStringArrayListExtra("menu_ids", array);
			}
			// 菜单列表
			if (params.containsKey("_maf_menu_ids")) {
				ArrayList<String> array = parseJsonArrayStrToArray(params.get("_maf_menu_ids"));
				// Uses the menu_ids extra key, so it overrides a list put there by the plain
				// menu_ids parameter.
				intent.putStringArrayListExtra("menu_ids", array);
			}
			// 导航字体颜色
			if (params.containsKey("_maf_navigationbar_textcolor")) {
				intent.putExtra("_maf_navigationbar_textcolor", params.get("_maf_navigationbar_textcolor"));
			}
			// 导航栏背景颜色
			if (params.containsKey("_maf_navigationbar_backgroundcolor")) {
				intent.putExtra("_maf_navigationbar_backgroundcolor", params.get("_maf_navigationbar_backgroundcolor"));
			}
			// 状态栏字体颜色
			if (params.containsKey("_maf_statusbar_textcolor")) {
				intent.putExtra("_maf_statusbar_textcolor", params.get("_maf_statusbar_textcolor"));
			}
			// 左侧按钮
			if (params.containsKey("left_button")) {
				intent.putExtra("left_button", params.get("left_button"));
			}
			// 左侧按钮
			if (params.containsKey("_maf_left_button")) {
				// Writes to the left_button key, overriding any value from the plain left_button
				// parameter.
				intent.putExtra("left_button", params.get("_maf_left_button"));
			}
			// 下载开始事件名
			if (params.containsKey("_maf_down_start_event_name")) {
				intent.putExtra("_maf_down_start_event_name", params.get("_maf_down_start_event_name"));
			}
			// 按钮列表
			if (params.containsKey("_maf_btn_ids")) {
				ArrayList<String> array = parseJsonArrayStrToArray(params.get("_maf_btn_ids"));
				intent.putStringArrayListExtra("_maf_btn_ids", array);
			}
			// 是否显示加载进度条
			if (params.containsKey("_maf_show_progress_bar")) {
				boolean isShowWebViewProgressBar = Boolean.valueOf(params.get("_maf_show_progress_bar"));
				intent.putExtra("_maf_show_progress_bar", isShowWebViewProgressBar);
			}

			// 是否显示导航栏
			if (params.containsKey("_maf_show_navigationbar")) {
				boolean isShowNavigationBar = Boolean.valueOf(params.get("_maf_show_navigationbar"));
				intent.putExtra("_maf_show_navigationbar", isShowNavigationBar);
			}
			// 是否在容器中展示
			if (params.containsKey("_maf_in_other_container")) {
				boolean isInOtherContainer = Boolean.valueOf(params.get("_maf_in_other_container"));
				intent.putExtra("_maf_in_other_container", isInOtherContainer);
			}
			// 是否透明
			if (params.containsKey("_maf_bg_transparent")) {
				boolean isInOtherContainer = Boolean.valueOf(params.get("_maf_bg_transparent"));
				intent.putExtra("_maf_bg_transparent", isInOtherContainer);
			}
			// 请求头设置
			if (params.containsKey("_maf_android_http_headers")) {
				 String httpHeaders = params.get("_maf_android_http_headers");
				 // The header string is passed on unparsed; its format is left to the receiving
				 // screen.
				 intent.putExtra("_maf_android_http_headers", httpHeaders);
			}
			/**
			 * 设置cookie策略
			 */
			if (params.containsKey("_maf_cookie_policy")) {
				intent.putExtra("_maf_cookie_policy", params.get("_maf_cookie_policy"));
			}

		}
		
		return true;
	}

	/**
	 * Never returns null: null or empty input gives an empty list. Missing outer brackets are
	 * added, so "a","b" becomes ["a","b"] and yields [a, b]. On a JSONException the message is
	 * logged as a warning and the list built so far is returned, which is empty when parsing
	 * itself fails.
	 */
	public static ArrayList<String> parseJsonArrayStrToArray(String jsonarrayStr) {
		// 获取jsarray对象
		ArrayList<String> array = new ArrayList<String>();
		if (TextUtils.isEmpty(jsonarrayStr)) {
			return array;
		}
		// The trim only affects the check, so a string with leading spaces before the bracket is
		// still accepted unchanged.
		if (!jsonarrayStr.trim().startsWith("[")) {
			jsonarrayStr = "[" + jsonarrayStr;
		}
		if (!jsonarrayStr.trim().endsWith("]")) {
			jsonarrayStr = jsonarrayStr + "]";
		}
		try {
			JSONArray jarray = new JSONArray(jsonarrayStr);
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					array.add(jarray.getString(i));
				}
			}
		} catch (JSONException e) {
			Logger.w(TAG, e.getMessage());
		}
		return array;
	}
	
	
	/**
	 * Returns null for a null pageUri or any other protocol; a page with protocol "cmp", for
	 * example, yields null.
	 */
	public static PageWrapper getPage(Context context, PageUri pageUri) {
		if (null != pageUri) {
			String protocol = pageUri.getProtocol();
			if ("http".equals(protocol) || "https".equals(protocol) || "online".equals(protocol)
					|| "local".equals(protocol)) {
				boolean isUseFragmentWebview = false;
				// 在demo中定制是否使用fragment的webview
				ComponentBase c = AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
				if (c != null) {
					isUseFragmentWebview = c.getPropertyBool("is_use_fragment_webview", false);
				}

				Intent intent = null;
				// 如果使用fragmentWebview
				PageWrapper page = null;
				if (isUseFragmentWebview) {
					Log.i("WebViewUtils","getPage: 当前正在使用fragment结构的webview");
					// The PageWrapper class name and the Intent target must name the same
					// activity, as both branches keep them paired.
					page =  new PageWrapper(H5containerActivity.class.getName());
					intent = new Intent(context, H5containerActivity.class);
				} else {
					Log.i("WebViewUtils", "getPage: 当前正在使用Activity结构的webview");
					page = new PageWrapper(WebViewActivity.class.getName());
					intent = new Intent(context, WebViewActivity.class);
				}
					boolean isSet = setStartIntentExtra(context, pageUri, intent);
				
				// pageUri was checked non-null and the intent was just created, so
				// setStartIntentExtra returns true here and the page gets its intent.
				if (!isSet) {
					page = null;
				} else {
					page.setIntent(intent);
				}
				
				return page;
			}
			return null;
		}
		Logger.i(TAG, "goPage, pageUri= null");
		return null;
	}

}
