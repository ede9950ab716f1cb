/*
 * Registers a JavaScript module named "sdp.share" whose asynchronous startShare opens the native
 * share screen from a web page. It checks the page's parameters, then, on the UI thread, builds a
 * ShareObject and clears the component extension. Next it installs a post listener on the shared
 * SocialShareManager and starts ShareActivity, with item visibility read from component config.
 * The page is told "success" as soon as sharing starts; completion and cancel callbacks report
 * nothing back.
 */
package com.nd.android.socialshare.js;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.SocialShareManager;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * webview与分享组件交互模块
 *
 */
public class ShareJsInterface implements IJsModule {
	
	private final static String TAG = "ShareJsInterface";
	/** 分享组件设置返回code*/
	private final static String SHARE_REQUEST_CODE = "share_request_code";
	private final static String SHARE_RESULT_CODE = "share_result_code";
	private final static String SHARE_DATA = "share_data";
	/** weibo分享requestCode*/
	private final static int SHARE_WEIBO_REQUEST_CODE = 5668;
	/** 模块名*/
	private final static String MODULE_NAME = "sdp.share";
	
	public ShareJsInterface() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 调用原生分享
	 * 
	 * @param nativeContext
	 * @param param
	 */
	@JsMethod(sync = false)
	public void startShare(final INativeContext nativeContext, JSONObject param) {
		
		String title = "";
		String content = "";
		String imgUrl = "";
		String link = "";
		String dateType = "";
		String dateUrl = "";
		
		// Without a native context there is nothing to report to, so the call just returns.
		if(nativeContext == null) {
			Logger.w(TAG, "context is null");
			return;
		}
		
		if(param == null) {
			Logger.w(TAG, "param is null");
			nativeContext.fail(JsSdkError.getInstance().getStdErrMsg(-3, MODULE_NAME));
			return;
		}
		
		// optString returns "" for a missing key, so absent and empty values are treated alike;
		// title and link are required and fail with the module's standard -3 error.
		title = param.optString("title");
		if(TextUtils.isEmpty(title)) {
			nativeContext.fail(JsSdkError.getInstance().getStdErrMsg(-3, MODULE_NAME));
			return;
		}
		
		link = param.optString("link");
		if(TextUtils.isEmpty(link)) {
			nativeContext.fail(JsSdkError.getInstance().getStdErrMsg(-3, MODULE_NAME));
			return;
		}
		
		// Content, image URL, date type and date URL are optional and only logged when empty.
		content = param.optString("content");
		if(TextUtils.isEmpty(content)) {
			Logger.w(TAG, "content param is null");
		}
		
		imgUrl = param.optString("img_url");
		if(TextUtils.isEmpty(imgUrl)) {
			Logger.w(TAG, "imgUrl param is null");
		}
		
		dateType = param.optString("date_type");
		if(TextUtils.isEmpty(dateType)) {
			Logger.w(TAG, "dateType param is null");
		}
		
		dateUrl = param.optString("date_url");
		if(TextUtils.isEmpty(dateUrl)) {
			Logger.w(TAG, "dateUrl param is null");
		}
		
		
		// When the host context is not an Activity, no share starts and the page receives neither
		// success nor fail.
		if (nativeContext.getActivity().getContext() instanceof Activity) {
			final Activity activity = (Activity) nativeContext.getActivity().getContext();
			
			// Final copies are needed because the originals are reassigned above and cannot be
			// captured by the anonymous Runnable.
			final String tem_title = title;
			final String tem_content = content;
			final String tem_link = link;
			final String tem_imageUrl = imgUrl;
			final String tem_dateUrl = dateUrl;
			final String tem_dateType = dateType;
			
			activity.runOnUiThread(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					final ShareObject shareObject = new ShareObject(tem_title, tem_content, tem_imageUrl, "",
							null, tem_link, "", tem_dateUrl, tem_dateType);
		            
		            ShareComponent.setExtend(null);
					
					// Success is sent from onStart, so the page hears back before the user
					// finishes or cancels the share.
					SocialShareManager.getInstance().setPostListener(new SocializeListeners.SnsPostListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onStart() {
							nativeContext.success("success");
							Logger.i(TAG,"native share success");
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
						}
						@Override
						public void onCancel(com.nd.android.socialshare.sdk.bean.SHARE_MEDIA arg0) {
						}
					});
					
					/**构造参数：设置UI是否显示社交分享项、第三方 app分享项*/
		            boolean showSocialShrareItem = SocialShareManager.getInstance().isTrueConfig(ShareComponent.getConfigValue("showSocialShareItem"));
		            boolean showCmpShareItem = SocialShareManager.getInstance().isTrueConfig(ShareComponent.getConfigValue("showCmpShareItem"));
		            ShareActivity.start(activity, shareObject, showSocialShrareItem, showCmpShareItem);
				}
				
			});
		}

		// Runs after validation whether or not the share screen was opened.
		Logger.i(TAG, "share param == title："+title+" content："+content+" imgUrl："+imgUrl+" link："+link+" dateUrl："+dateUrl+" dateType："+dateType);
				
	}
	
	@Override
	public String getEntryName() {
		return MODULE_NAME;
	}

}
