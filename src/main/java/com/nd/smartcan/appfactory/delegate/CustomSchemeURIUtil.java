package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 *
 * 自定义scheme工具类<br>
 * <li>解析协议：scheme://packageName/localpath?_maf_next_page=<uri><br>
 * <li>参数packageName获取scheme:<br>
 * <li>os命令行模拟：adb shell am start -d ’<uri>’ -a android.intent.action.VIEW
 */
public final class CustomSchemeURIUtil {
	private static final String TAG = "CustomSchemeURIUtil";
	/**
	 * The URI path must equal this exactly. Extra segments or a trailing slash fail the check.
	 */
	public static final String PATH = "/localpath";
	private static final String MAF_NEXT_PATH = "_maf_next_page";
	private static final String UTF_8 = "utf-8";
	// 如果uri中没有_maf_next_page，则返回空
	private static final String DEFAULT_VALID_PATH = "";

	/**
	 * 初始化启动的activity，判断action、package、path是否匹配<br>
	 * 此方法可以在进入闪屏页面时调用
	 * @param activity
	 * @return 如果activity为null、不是VIEW启动或没有_maf_next_page，则返回空串；如果_maf_next_page为合法的cmp页面，则返回该页面地址，否则返回null，表示完全不能识别，按正常流程走
	 */
	public static String getSchemeUri(Activity activity) {
		if (activity == null) {
			Logger.w(TAG, "isValidSchemeUri param activity is null!");
			return DEFAULT_VALID_PATH;
		}
		// 判断activity的Intent是否符合要求
		Intent intent = activity.getIntent();
		// A null intent or a non-VIEW action goes to the else branch and returns the empty string,
		// not null.
		if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if (uri == null) {
				Logger.w(TAG, "action view,but uri is null!");
			} else {
				// package
				String packageName = activity.getPackageName();
				if (TextUtils.isEmpty(packageName)) {
					Logger.w(TAG, "packageName is empty!");
				} else {
					// scheme
					String scheme = uri.getScheme();
					Logger.d(TAG, "scheme:"+scheme);
					// For example, package "com.example.my_app" expects the scheme
					// "comexamplemyapp".
					if (!TextUtils.equals(scheme,getScheme(packageName))) {
						Logger.w(TAG, "scheme is not match!");
					} else {
						// host
						String host = uri.getHost();
						Logger.d(TAG, "host:"+host);
						if(!TextUtils.equals(host, packageName)){
							 Logger.w(TAG,"host is not package name!");
						 } else {
							 //path
							String path = uri.getPath();
							Logger.d(TAG, "path:" + path);
							if (!TextUtils.equals(path,PATH)) {
							 	Logger.w(TAG, "path is not match!");
							} else {
								// _maf_next_page所在页面必须是应用中合法的cmp页面
								String nextPath = uri.getQueryParameter(MAF_NEXT_PATH);
								Logger.d(TAG, "_maf_next_page:" + nextPath);
								// A missing or whitespace-only parameter ends with the empty
								// string, meaning "no next page" rather than an unrecognized link.
								if ( nextPath == null || TextUtils.isEmpty(nextPath.trim())) {
									return DEFAULT_VALID_PATH;
								} else {
									nextPath = Uri.decode(nextPath);
									if (TextUtils.isEmpty(nextPath)) {
										Logger.d(TAG, "_maf_next_page is not encoded");
									} else {
										Map<String, RouteBean> routeMap = AppFactory
												.instance().getRouteMap();
										// The route must resolve to a PageUri with protocol "cmp",
										// and AppFactory's IApfPage must accept it as a valid
										// page. Only then is its page URL returned.
										PageUri pageUri = ProtocolUtils.goPageRoute(nextPath, routeMap);
										if (pageUri == null
												|| !TextUtils.equals(
														pageUri.getProtocol(),
														"cmp")) {
											Logger.w(TAG,
													"_maf_next_page shoule be cmp,react,plugin!");
										} else {
											boolean validPage = AppFactory
													.instance().getIApfPage().isValidPageUrl(pageUri);
											if (!validPage) {
												Logger.w(TAG, "_maf_next_page can not be found!");
											} else {
												return pageUri.getPageUrl();
											}
										}
									}
								}
								
							}
						}
					}
				}
			}
		} else {
			return DEFAULT_VALID_PATH;
		}
		// Reached when any check after the VIEW test fails: no data, empty package, wrong scheme,
		// host or path, or an unroutable or invalid page.
		return null;
	}
	
	/**
	 * 原样返回url，nextPage不参与拼接
	 * @param url
	 * @param nextPage
	 * @return url
	 */
	public static String addNextPage(String url, String nextPage) {
		return url;
	}
	
	/**
	 * 跟addNextPage对应，总是返回空串
	 * @param url
	 * @return 空串
	 */
	public static String getNextPage(String url) {
		return "";
	}

	/**
	 * 根据包名生成scheme
	 * @param packageName
	 * @return 过滤掉非法字符后的scheme，如果packageName为空，则返回空
	 */
	public static String getScheme(String packageName) {
		// Keeps only ASCII digits and letters, preserving case, and drops everything else, such as
		// dots and underscores. An empty package name returns the empty string.
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(packageName)) {
			Logger.w(TAG, "packageName is empty!");
		} else {
			for (int index = 0; index < packageName.length(); index++) {
				char c = packageName.charAt(index);
				if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
						|| (c >= 'A' && c <= 'Z')) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
