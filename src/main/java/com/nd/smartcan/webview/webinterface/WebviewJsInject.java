/*
 * Looks up JavaScript to inject when a page enters or exits full screen. The scripts come from
 * JsCodeUpdateManager as a JSONArray. Element 0 maps domain keys to enter scripts and element 1
 * maps the same keys to exit scripts. getWebList collects those keys, and getJsCode matches them
 * against the page URL.
 */
package com.nd.smartcan.webview.webinterface;

import android.os.Build;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.utils.JsCodeUpdateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewJsInject {
	
	private static final String TAG = "WebviewJsInject";
	
	/** 进入全屏 **/
	public static final int ENTER_FULLSCREEN = 1;
	/** 退出全屏 **/
	public static final int EXIT_FULLSCREEN = 2;
	/** 土豆全屏注入 **/
	private static final String TUDOU_SIMPLE_URL = "tudou.com";

	public WebviewJsInject() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Returns null when the data or the URL is null, when no key is contained in the URL, or when
	 * enterOrExit is neither 1 nor 2.
	 */
	public static String getJsCode(String url,int enterOrExit){
		JSONArray jsCodeData = JsCodeUpdateManager.getInstance().getJsCodeData();
		if (jsCodeData == null) {
			Logger.w(TAG, "getJsCode:jsCodeData is null");
			return null;
		}
		if (url == null) {
			Logger.w(TAG, "getJsCode:url is null");
			return null;
		}else {

			String jsCode = null;
			// Each key is tested with contains(). If several keys match, the script from the last
			// match in key order is returned.
			for (String simpleUrl : getWebList(jsCodeData)) {
				if (url.contains(simpleUrl)) {
					if (enterOrExit == ENTER_FULLSCREEN) {
						try {
							jsCode = (String) jsCodeData.getJSONObject(0).get(simpleUrl);
						} catch (JSONException e) {
							// A JSONException is only logged. jsCode keeps its previous value,
							// which is null unless an earlier key matched.
							Logger.i(TAG, e.getMessage());
						}
					}
					if (enterOrExit == EXIT_FULLSCREEN) {
						try {
							jsCode = (String) jsCodeData.getJSONObject(1).get(simpleUrl);
						} catch (JSONException e) {
							Logger.i(TAG, e.getMessage());
						}
					}
				}

			}
			Log.i(TAG," jscode =="+jsCode);
			return jsCode;
		}


	}

	/**
	 * 如果收土豆视频网站并且Android版本低于4.4的时候才要注入土豆全屏js脚本
	 * <ul>
	 * <li>4.4之前系统的土豆视频播放只能在系统播放器里面播放,但是土豆的视频网站又只提供播放内嵌网页
	 * 的形式,所以这里需要注入js把检测到的视频都转换成H5播放</li>
	 * <li>4.4以及之后的系统可以直接播放,所以只需要走正常的流程</li>
	 * </ul>
	 * 
	 * @param simpleUrl
	 *            视频的域名地址
	 * @return 注入js脚本的标志
	 */
	private static boolean shouldInjectJsCode(String simpleUrl) {
		return simpleUrl.equals(TUDOU_SIMPLE_URL)
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Returns null only for null input. If element 0 cannot be read, the JSONException is logged
	 * and an empty list is returned.
	 */
	public static List<String> getWebList(JSONArray jsCodeData){
        List<String> list = null;
        if(jsCodeData == null){
            return null;
        }
        list = new ArrayList<String>();
        try {
            Log.i(TAG, "getWebList===: " + jsCodeData.toString());
            JSONObject jsonObject = jsCodeData.getJSONObject(0);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String s = it.next();
                list.add(s);
            }
        }catch (JSONException e){
			Logger.i(TAG, e.getMessage());
        }
        return list;
    }
}
