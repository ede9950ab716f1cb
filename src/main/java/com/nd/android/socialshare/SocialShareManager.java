/*
 * Builds and runs a social share menu on top of one shared share service, held by a lazily created
 * singleton. showShareMenu clears the service's platform config and registers handlers for Sina,
 * QQ/QZone, WeChat/Moments, Facebook, Messenger and Twitter, each as allowed by component config
 * and app keys. It then fills per-platform share content from a ShareObject and can add custom
 * Message and More items. Each platform click goes through an SsoShareClickListener; its success
 * branch first writes the received target URL into the ShareObject, then dispatches the share,
 * records a click event and notifies the caller. The host activity must forward its results to
 * handleActivityResult so the SSO handler registered for that request code can finish
 * authorization.
 */
package com.nd.android.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.config.SocialShareConfig;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.common.SocializeConstants;
import com.nd.android.socialshare.sdk.controller.UMServiceFactory;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.OnSnsPlatformClickListener;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.SnsPostListener;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.UMAuthListener;
import com.nd.android.socialshare.sdk.exception.SocializeException;
import com.nd.android.socialshare.sdk.facebook.FacebookSsoHandler;
import com.nd.android.socialshare.sdk.facebook.FbMessageSsoHandler;
import com.nd.android.socialshare.sdk.media.BaseShareContent;
import com.nd.android.socialshare.sdk.media.SinaShareContent;
import com.nd.android.socialshare.sdk.media.UMImage;
import com.nd.android.socialshare.sdk.qq.media.QQShareContent;
import com.nd.android.socialshare.sdk.qq.media.QZoneShareContent;
import com.nd.android.socialshare.sdk.sina.SinaSsoHandler;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;
import com.nd.android.socialshare.sdk.twitter.TwitterSsoHandler;
import com.nd.android.socialshare.sdk.weixin.media.CircleShareContent;
import com.nd.android.socialshare.sdk.weixin.media.WeiXinShareContent;
import com.nd.android.socialshare.sso.SsoQQHandler;
import com.nd.android.socialshare.sso.SsoQZoneHandler;
import com.nd.android.socialshare.sso.SsoShareClickListener;
import com.nd.android.socialshare.sso.SsoShareClickListener.ShareResultListener;
import com.nd.android.socialshare.sso.SsoWeChatHandler;
import com.nd.android.socialshare.util.ShareHelper;
import com.nd.android.socialshare.util.ShareTextBuilder;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;

import com.nd.smartcan.commons.util.language.StringUtils;

public class SocialShareManager
{
	private static final String TAG = SocialShareManager.class.getSimpleName();
	/**
	 * Package name checked by isMediaAvailable; QQ and QZone are offered only when this client is
	 * installed.
	 */
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	/**
	 * Keywords identify the custom More and Message items in the service config; the Message
	 * keyword is also used to remove that item when config disables it.
	 */
	private static final String MORE_KEYWORD = "c_key";
	private static final String MESSAGE_KEYWORD = "b_key";

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SocialShareManager instance;

	/**
	 * One service for the singleton's lifetime, so platforms and media set by one showShareMenu
	 * call stay in its config until the next call clears it.
	 */
	private final UMSocialService socialService;
	/**
	 * Read only when showShareMenu registers listeners, so it must be set before that call to
	 * apply to that menu.
	 */
	private SocializeListeners.SnsPostListener postListener;
	/**
	 * Both custom items are rebuilt on each showShareMenu call that adds them, with listeners
	 * bound to that call's ShareObject and callback.
	 */
	private CustomPlatform morePlatform;
	private CustomPlatform messagePlatform;

	private SocialShareManager()
	{
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	public static SocialShareManager getInstance()
	{
		// The first null test avoids locking once the instance exists; the second, inside the
		// lock, stops two threads that both saw null from each constructing one.
		if (instance == null)
		{
			synchronized (SocialShareManager.class)
			{
				if (instance == null)
				{
					instance = new SocialShareManager();
				}
			}
		}

		return instance;
	}

	/**
	 * 获取 SocialService
	 *
	 * @return socialService
	 */
	public UMSocialService getSocialService()
	{
		return socialService;
	}

	/**
	 * 获取分享监听器，用于通知分享结果
	 *
	 * @return 分享监听器
	 */
	public SnsPostListener getPostListener()
	{
		return postListener;
	}

	/**
	 * 设置分享监听器，用于通知分享结果
	 *
	 * @param postListener 分享监听器
	 */
	public void setPostListener(SnsPostListener postListener)
	{
		this.postListener = postListener;
	}

	/**
	 * 按配置添加或移除消息分享项
	 */
	private void addMessagePlatform(Context context, final ShareObject shareObject)
	{
		// Only the exact string "true" enables the item; null, empty or "TRUE" take the remove
		// branch.
		if (isTrueConfig(ShareComponent.getConfigValue("showMessageShareItem")))
		{
			// 添加 个人消息分享项
			messagePlatform = new CustomPlatform(context.getString(R.string.share_message), R.drawable.share_message);
			messagePlatform.mKeyword = MESSAGE_KEYWORD;
			// The anonymous listener captures shareObject, so the SMS text built below reflects
			// any target URL written by applyTargetUrl on the success path.
			messagePlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
					shareObject.getShareBizType(), new ShareResultListener() {
				@Override
				public void onShareSucceeded(Context context, String targetUrl, SocializeEntity socializeEntity,
											 SnsPostListener snsPostListener) {

					// Success and failure both show the same hint, open the SMS editor with the share
					// text, record the same event and post the exit event. Only the target URL update
					// differs.
					applyTargetUrl(shareObject, targetUrl);
					Toast.makeText(context, context.getString(R.string.share_message_hint), Toast.LENGTH_LONG).show();

					// The recipient is left empty, so the user picks one in the SMS editor.
					ShareHelper.sendSms(context, "", ShareHelper.buildShareContent(shareObject));
					reportShareClick(context, "social_share_menu_itemClick", "Message");
					postExitEvent();
				}

				@Override
				public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
										  SnsPostListener snsPostListener) {
					Toast.makeText(context, context.getString(R.string.share_message_hint), Toast.LENGTH_LONG).show();

					ShareHelper.sendSms(context, "", ShareHelper.buildShareContent(shareObject));
					reportShareClick(context, "social_share_menu_itemClick", "Message");
					postExitEvent();
				}
			});
			// showShareMenu clears the config before this is called, so only the item built for
			// the current ShareObject is present.
			this.socialService.getConfig().addCustomPlatform(messagePlatform);
		} else
		{
			// 不显示消息分享项
			this.socialService.getConfig().removePlatform(MESSAGE_KEYWORD);
		}
	}

	/**
	 * Sends one event with a single parameter map, e.g. shareType "QQ" gives {"shareType": "QQ"}.
	 */
	protected void reportShareClick(Context context, String eventId, String shareType)
	{
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("shareType", shareType);

		ShareHelper.recordEventWithParams(context, eventId, params);
	}

	protected void logEvent(Context context, String eventId)
	{
		ShareHelper.recordEvent(context, eventId);
	}

    /**
     * A null activity only logs an error and no callback fires. With hasShareDefaultConfig the
     * menu is rebuilt and onShareStart fires. Without it, the More callback fires directly when
     * showMoreShareConfig is set and the configured menu is non-empty; otherwise only the view
     * event is recorded.
     */
    public void showShareMenu(Activity activity, ShareObject shareObject,
							  boolean hasShareDefaultConfig, boolean showMoreShareConfig, ShareMenuCallback callback)
	{
		if (activity == null)
		{
			Logger.e(TAG, "Activity is null");
		} else
		{
			// 记录分享事件
			logEvent(activity, "social_share_menu_view");

			if (hasShareDefaultConfig)
			{
				// Clearing first drops handlers and custom items from an earlier menu, whose
				// listeners hold an older ShareObject and callback.
				this.socialService.getConfig().clear();
				// Platform handlers are added before media content and custom items; each step
				// only adds to the config just cleared.
				configurePlatforms(activity, shareObject, callback);
				addShareMedia(activity, socialService, shareObject);
                // 消息分享项
                addMessagePlatform(activity, shareObject);
				// More needs both the caller's flag and a non-empty configured share menu.
				if (showMoreShareConfig && !ShareComponent.isSocialSharmenuEmpty())
				{
					morePlatform = new CustomPlatform(activity.getString(R.string.share_more),
							R.drawable.share_more);
					morePlatform.mKeyword = MORE_KEYWORD;
					morePlatform.mClickListener = new OnSnsPlatformClickListener() {
						@Override
						public void onClick(Context context, SocializeEntity socializeEntity, SnsPostListener snsPostListener) {
							// onShareDone fires before onMoreClick, so the caller sees the menu
							// finish before the More flow starts.
							notifyShareDone(callback);

							reportShareClick(context, "social_share_menu_itemClick", "More");

							if (callback != null)
							{
								callback.onMoreClick();
							}
						}
					};
					this.socialService.getConfig().addCustomPlatform(morePlatform);
				}
			}


			if (hasShareDefaultConfig)
			{
				Logger.i(TAG, "start share with a shareListener");
				// Registers whatever listener was last set through setPostListener, plus
				// exitAuthListener so that authorization outcomes post the exit event.
				socialService.registerListener(getPostListener());
				socialService.registerListener(exitAuthListener);

				if (callback != null)
				{
					callback.onShareStart();
				}
			} else
			{
				// With no default config no menu is built, and the caller goes straight to the
				// More flow.
				if (showMoreShareConfig && !ShareComponent.isSocialSharmenuEmpty())
				{
					if (callback != null)
					{
						callback.onMoreClick();
					}
				}
			}
		}
	}

	/**
	 * 发送退出事件
	 */
	private void postExitEvent()
	{
		// The same event name is also posted directly by exitAuthListener.onCancel.
		EventBus.postEvent("EVENTBUS_EXIST", null);
	}

	private void notifyShareDone(ShareMenuCallback callback)
	{

		if (callback != null)
		{
			callback.onShareDone();
		}
	}

	/**
	 * is config true
	 * 
	 * @param checkConfig config string
	 * @return true or false
	 */
	public boolean isTrueConfig(String checkConfig)
	{
		// The empty check short-circuits on null, so equals is never called on a null reference.
		return !TextUtils.isEmpty(checkConfig) && checkConfig.equals("true");
	}

	/**
	 * Given to the WeChat handlers; start, completion and cancel each post the exit event, so one
	 * share can post it more than once.
	 */
	private SnsPostListener exitPostListener = new SnsPostListener() {
		@Override
		public void onStart() {
			postExitEvent();
		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
			postExitEvent();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			postExitEvent();
		}
	};

	/**
	 * Registered in showShareMenu; authorization error, completion and cancel post the exit event,
	 * while start does nothing.
	 */
	private UMAuthListener exitAuthListener = new UMAuthListener() {

		@Override
		public void onError(SocializeException arg0, SHARE_MEDIA arg1)
		{
			// 执行授权错误时进项退出事件处理
			postExitEvent();
		}

		@Override
		public void onComplete(Bundle arg0, SHARE_MEDIA arg1)
		{
			// 执行授权完成时进项退出事件处理
			postExitEvent();
		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}

		@Override
		public void onCancel(SHARE_MEDIA arg0)
		{
			EventBus.postEvent("EVENTBUS_EXIST", null);
		}
	};

	/**
	 * 配置社交化分享平台
	 * @param activity
	 */
	private void configurePlatforms(Activity activity, ShareObject shareObject, ShareMenuCallback callback)
	{
        // Sets the static app key on SocializeConstants before any handler is created in this
        // call.
        SocializeConstants.APPKEY = SocialShareConfig.getYoumenAppKey();

		// Each add method checks its own condition, so any subset of Sina, QQ/QZone,
		// WeChat/Moments, Facebook, Messenger and Twitter may end up registered.
		addSinaPlatform(activity, shareObject, callback);

        addQQPlatforms(activity, shareObject);
		addWeixinPlatforms(activity, shareObject, callback);
        addFacebookPlatform(activity, shareObject, callback);
        addMessengerPlatform(activity, shareObject, callback);
        addTwitterPlatform(activity, shareObject, callback);
	}

	/**
	 * Content is set only for WeChat, Sina and QQ; Facebook, Messenger and Twitter take their data
	 * from the AppFactory events fired in their click handlers.
	 */
	private void addShareMedia(Context context, UMSocialService socialService, ShareObject shareObject)
	{
		addWeixinMedia(context, socialService, shareObject);
        addSinaMedia(context, socialService, shareObject);
		addQQMedia(context, socialService, shareObject);
	}

	private void addWeixinMedia(Context context, UMSocialService socialService, ShareObject shareObject)
	{
		// Skipped when the WeChat app id or secret is empty, matching the check in
		// addWeixinPlatforms.
		if (this.isMediaAvailable(context, SHARE_MEDIA.WEIXIN))
		{
			// Chat and Moments content are filled the same way, both with the 160 image size.
			WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
			fillShareContent(context, weiXinShareContent, shareObject);
			CircleShareContent circleShareContent = new CircleShareContent();
			fillShareContent(context, circleShareContent, shareObject);

			socialService.setShareMedia(weiXinShareContent);
			socialService.setShareMedia(circleShareContent);
		}
	}

    private void addSinaMedia(Context context, UMSocialService socialService, ShareObject shareObject)
    {
        // Added even when the Sina platform is hidden, since this method checks no config.
        SinaShareContent sinaShareContent = new SinaShareContent();
		// Sina asks for a 640 image instead of the default 160, and its text is then replaced by
		// ShareTextBuilder's output, overriding the content or title set by the fill.
		fillShareContentWithSize(context, sinaShareContent, shareObject, CsManager.CS_FILE_SIZE.SIZE_640);
		sinaShareContent.setShareContent(ShareTextBuilder.buildShareText(shareObject));

        socialService.setShareMedia(sinaShareContent);
    }

    private void addQQMedia(Context context, UMSocialService socialService, ShareObject shareObject)
	{
		// Needs QQ keys and the installed QQ client; the same content feeds both QQ and QZone.
		if (this.isMediaAvailable(context, SHARE_MEDIA.QQ))
		{
			QQShareContent qqShareContent = new QQShareContent();
			fillShareContent(context, qqShareContent, shareObject);
			QZoneShareContent qzoneShareContent = new QZoneShareContent();
			fillShareContent(context, qzoneShareContent, shareObject);
			socialService.setShareMedia(qqShareContent);
			socialService.setShareMedia(qzoneShareContent);
		}
	}

	/**
	 * Default fill for WeChat and QQ, asking storage for the 160 image size.
	 */
	private void fillShareContent(Context context, BaseShareContent baseShareContent, ShareObject shareObject)
	{
		fillShareContentWithSize(context, baseShareContent, shareObject, CsManager.CS_FILE_SIZE.SIZE_160);
	}

	/**
	 * Content falls back to the title when empty. Image priority is image URL, then resource id,
	 * then a storage URL for the dentry id at the given size, else the default drawable. For
	 * example, with an empty URL, a null resId and dentry "d1", WeChat gets the 160 download URL
	 * for "d1" and Sina gets the 640 one.
	 */
	private void fillShareContentWithSize(Context context, BaseShareContent baseShareContent,
										  ShareObject shareObject, CsManager.CS_FILE_SIZE imageSize)
	{
		baseShareContent.setTitle(shareObject.getTitle());

		if (!TextUtils.isEmpty(shareObject.getContent()))
		{
			baseShareContent.setShareContent(shareObject.getContent());
		}
		else
		{
			baseShareContent.setShareContent(shareObject.getTitle());
		}

		baseShareContent.setTargetUrl(shareObject.getTargetUrl());
		baseShareContent.setAppWebSite(shareObject.getAppWebsiteUrl());

		// The default image is built first and replaced only when the ShareObject names a source.
		UMImage umImage = new UMImage(context, R.drawable.share_default_image);

		if (!TextUtils.isEmpty(shareObject.getImageUrl()))
		{
			umImage = new UMImage(context, shareObject.getImageUrl());
		}
		else if (shareObject.getImageResId() != null)
		{
			umImage = new UMImage(context, shareObject.getImageResId().intValue());
		}
		else if (!TextUtils.isEmpty(shareObject.getDentryId()))
		{
			String imageUrl = CsManager.getDownCsUrlByRangeDen(shareObject.getDentryId(), imageSize);
			umImage = new UMImage(context, ShareHelper.buildImageUrl(imageUrl));
		}

		baseShareContent.setShareImage(umImage);
	}

    private void addFacebookPlatform(final Activity activity, final ShareObject shareObject, final ShareMenuCallback callback)
    {
        // Needs both the shared Facebook/Messenger support flag and the Facebook-specific show
        // flag.
        if (ShareComponent.isSupportFacebookMessengerShare() && ShareComponent.isShowFacebookShare())
        {
            FacebookSsoHandler facebookSsoHandler = new FacebookSsoHandler(activity);
			facebookSsoHandler.addToSocialSDK();
			// Replaces the handler's click listener, so a tap runs the flow below rather than the
			// handler's own share.
			facebookSsoHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
					shareObject.getShareBizType(), new ShareResultListener() {
				@Override
				public void onShareSucceeded(Context context, String targetUrl, SocializeEntity socializeEntity,
											 SnsPostListener snsPostListener) {

					applyTargetUrl(shareObject, targetUrl);
					postFacebookEvent(activity, shareObject);
					reportShareClick(context, "social_share_menu_itemClick", "Facebook");
					notifyShareDone(callback);
				}

				@Override
				public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
										  SnsPostListener snsPostListener) {

					// The failure path skips applyTargetUrl, so the event carries the
					// ShareObject's existing target URL.
					postFacebookEvent(activity, shareObject);
					reportShareClick(context, "social_share_menu_itemClick", "Facebook");
					notifyShareDone(callback);
				}
			});
        }
    }

    /**
     * Same pattern as Facebook, gated by the Messenger show flag, and firing "share_messenger"
     * instead.
     */
    private void addMessengerPlatform(final Activity activity, final ShareObject shareObject, final ShareMenuCallback callback)
    {
        if (ShareComponent.isSupportFacebookMessengerShare() && ShareComponent.isShowMessengerShare())
        {
			FbMessageSsoHandler facebookMessageSsoHandler = new FbMessageSsoHandler(activity);
			facebookMessageSsoHandler.addToSocialSDK();
			facebookMessageSsoHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
					shareObject.getShareBizType(), new ShareResultListener() {
				@Override
				public void onShareSucceeded(Context context, String targetUrl, SocializeEntity socializeEntity,
											 SnsPostListener snsPostListener) {

					applyTargetUrl(shareObject, targetUrl);
					postMessengerEvent(activity, shareObject);
					reportShareClick(context, "social_share_menu_itemClick", "Messenger");
					notifyShareDone(callback);
				}

				@Override
				public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
										  SnsPostListener snsPostListener) {

					postMessengerEvent(activity, shareObject);
					reportShareClick(context, "social_share_menu_itemClick", "Messenger");
					notifyShareDone(callback);
				}
			});
        }
    }

    /**
     * Gated only by the Twitter show flag, with no Facebook/Messenger support check.
     */
    private void addTwitterPlatform(final Activity activity, final ShareObject shareObject, final ShareMenuCallback callback)
    {
        if (ShareComponent.isShowTwitterShare())
        {
			TwitterSsoHandler twitterSsoHandler = new TwitterSsoHandler(activity);
			twitterSsoHandler.addToSocialSDK();
			twitterSsoHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
					shareObject.getShareBizType(), new ShareResultListener() {

				@Override
				public void onShareSucceeded(Context context, String targetUrl, SocializeEntity socializeEntity,
											 SnsPostListener snsPostListener) {

					applyTargetUrl(shareObject, targetUrl);
					postTwitterEvent(activity, shareObject);
					reportShareClick(context, "social_share_menu_itemClick", "Twitter");
					notifyShareDone(callback);
				}

				@Override
				public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
										  SnsPostListener snsPostListener) {

					postTwitterEvent(activity, shareObject);
					reportShareClick(context, "social_share_menu_itemClick", "Twitter");
					notifyShareDone(callback);
				}
			});
        }
    }

    /**
     * Passes title, content and target URL to the app as the "share_facebook" event, then posts
     * the exit event.
     */
    private void postFacebookEvent(Activity activity, ShareObject shareObject)
    {
        MapScriptable<String, Object> params = new MapScriptable<String, Object>();
        params.put("share_title", shareObject.getTitle());
        params.put("share_content", shareObject.getContent());
        params.put("share_target_url", shareObject.getTargetUrl());

        AppFactory.instance().triggerEvent(activity, "share_facebook", params);

		postExitEvent();
    }

    private void postMessengerEvent(Activity activity, ShareObject shareObject)
    {
        MapScriptable<String, Object> params = new MapScriptable<String, Object>();
        params.put("share_title", shareObject.getTitle());
        params.put("share_content", shareObject.getContent());
        params.put("share_target_url", shareObject.getTargetUrl());

        AppFactory.instance().triggerEvent(activity, "share_messenger", params);

		postExitEvent();
    }

    /**
     * Image choice follows the same priority as fillShareContentWithSize, but uses the 480 size
     * and has no default image. A resource id is sent as text, e.g. id 42 becomes "Res:42".
     */
    private void postTwitterEvent(Activity activity, ShareObject shareObject)
    {
        String imageUrl = "";
        if (!TextUtils.isEmpty(shareObject.getImageUrl()))
        {
            imageUrl = shareObject.getImageUrl();
        }
        else if (shareObject.getImageResId() != null)
        {
            imageUrl = "Res:" + shareObject.getImageResId();
        }
        else if (!TextUtils.isEmpty(shareObject.getDentryId()))
        {
            String url = CsManager.getDownCsUrlByRangeDen(shareObject.getDentryId(), CsManager.CS_FILE_SIZE.SIZE_480);
            imageUrl = ShareHelper.buildImageUrl(url);
        }

        MapScriptable<String, Object> params = new MapScriptable<String, Object>();
        params.put("share_content", shareObject.getContent());
        params.put("share_target_url", shareObject.getTargetUrl());
        // With no image source the key is left out entirely rather than sent empty; the title is
        // never sent for Twitter.
        if (!TextUtils.isEmpty(imageUrl))
        {
            params.put("share_image_url", imageUrl);
        }

        AppFactory.instance().triggerEvent(activity, "share_twitter", params);

		postExitEvent();
    }

	private void addSinaPlatform(final Activity activity, final ShareObject shareObject, final ShareMenuCallback callback)
    {
        // Unlike the other platforms, Sina is gated by a static property rather than an accessor.
        if (ShareComponent.PROPERTY_UMENG_SINA_SHOW)
        {
           final SinaSsoHandler sinaSsoHandler =  new SinaSsoHandler(activity);
			sinaSsoHandler.addToSocialSDK();
			sinaSsoHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
					shareObject.getShareBizType(), new ShareResultListener() {

				@Override
				public void onShareSucceeded(Context context, String targetUrl, SocializeEntity socializeEntity,
											 SnsPostListener snsPostListener) {

					applyTargetUrl(shareObject, targetUrl);
					// Rebuilds the Sina media so its target URL and text use the URL just applied,
					// before posting with no per-share listener.
					addSinaMedia(context, socialService, shareObject);
					socialService.postShare(context, SHARE_MEDIA.SINA, null);
					reportShareClick(context, "social_share_menu_itemClick", "weibo");
					notifyShareDone(callback);
				}

				@Override
				public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
										  SnsPostListener snsPostListener) {

					// Posts the Sina media set up during showShareMenu, which still holds the
					// original target URL.
					socialService.postShare(context, SHARE_MEDIA.SINA, null);
					reportShareClick(context, "social_share_menu_itemClick", "weibo");
					notifyShareDone(callback);
				}
			});
        }
    }

	private void addWeixinPlatforms(Activity activity, final ShareObject shareObject, final ShareMenuCallback callback)
	{
		// Both chat and Moments handlers need the WeChat app id and secret; the Moments handler
		// differs only by setToCircle.
		if (this.isMediaAvailable(activity, SHARE_MEDIA.WEIXIN))
		{
			String appId = SocialShareConfig.getWeixinAppId();
			String appSecret = SocialShareConfig.getWeixinAppSecret();

			if (this.isMediaAvailable(activity, SHARE_MEDIA.WEIXIN))
			{
				final SsoWeChatHandler wechatHandler = new SsoWeChatHandler(activity, appId, appSecret);
				wechatHandler.addToSocialSDK();
				wechatHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
						shareObject.getShareBizType(), new ShareResultListener() {
					@Override
					public void onShareSucceeded(Context context, String targetUrl, SocializeEntity socializeEntity,
												 SnsPostListener snsPostListener) {

						applyTargetUrl(shareObject, targetUrl);
						addWeixinMedia(context, socialService, shareObject);
						// Shares through the handler with exitPostListener rather than the
						// listener given to this callback, so start, completion and cancel each
						// post the exit event.
						wechatHandler.handleOnClick(context, wechatHandler.mCustomPlatform, socializeEntity, exitPostListener);
						reportShareClick(context, "social_share_menu_itemClick", "WeChat");
						notifyShareDone(callback);
					}

					@Override
					public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
											  SnsPostListener snsPostListener) {

						wechatHandler.handleOnClick(context, wechatHandler.mCustomPlatform, socializeEntity, exitPostListener);
						reportShareClick(context, "social_share_menu_itemClick", "WeChat");
						notifyShareDone(callback);
					}
				});

				final SsoWeChatHandler wechatCircleHandler = new SsoWeChatHandler(activity, appId, appSecret);
				// Set to the circle target before the handler is added to the SDK.
				wechatCircleHandler.setToCircle(true);
				wechatCircleHandler.addToSocialSDK();
				wechatCircleHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
						shareObject.getShareBizType(), new ShareResultListener() {
					@Override
					public void onShareSucceeded(Context context, String targetUrl, SocializeEntity socializeEntity,
												 SnsPostListener snsPostListener) {

						applyTargetUrl(shareObject, targetUrl);
						addWeixinMedia(context, socialService, shareObject);
						wechatCircleHandler.handleOnClick(context, wechatCircleHandler.mCustomPlatform, socializeEntity, exitPostListener);
						reportShareClick(context, "social_share_menu_itemClick", "WXFriend");
						notifyShareDone(callback);
					}

					@Override
					public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
											  SnsPostListener snsPostListener) {

						wechatCircleHandler.handleOnClick(context, wechatCircleHandler.mCustomPlatform, socializeEntity, exitPostListener);
						reportShareClick(context, "social_share_menu_itemClick", "WXFriend");
						notifyShareDone(callback);
					}
				});
			}
		}
	}

	/**
	 * Ignores an empty URL or a null object. Otherwise it mutates the shared ShareObject, so later
	 * items in the same menu, and the events they fire, see the new URL.
	 */
	private void applyTargetUrl(ShareObject shareObject, String targetUrl)
	{
		if (!TextUtils.isEmpty(targetUrl) && shareObject != null)
		{
			shareObject.setTargetUrl(targetUrl);
		}
	}

	/**
	 * 配置qq平台
	 * @param activity
	 * @param shareObject
	 */
	private void addQQPlatforms(Activity activity, final ShareObject shareObject)
	{
		// Requires QQ app id and key plus the installed QQ client; the two handlers share these
		// credentials.
		if (this.isMediaAvailable(activity, SHARE_MEDIA.QQ))
		{
			String appId = SocialShareConfig.getQqAppId();
			String appKey = SocialShareConfig.getQqAppKey();

			if (this.isMediaAvailable(activity, SHARE_MEDIA.QQ))
			{
				final SsoQQHandler qqHandler = new SsoQQHandler(activity, appId, appKey);
				qqHandler.addToSocialSDK();
				qqHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
						shareObject.getShareBizType(), new ShareResultListener() {
					@Override
					public void onShareSucceeded(final Context context, String targetUrl, SocializeEntity socializeEntity,
												 SnsPostListener snsPostListener) {

						applyTargetUrl(shareObject, targetUrl);
						addQQMedia(context, socialService, shareObject);
						// Passes on the listener this callback received, then posts the exit event
						// directly; neither QQ nor QZone calls onShareDone.
						qqHandler.handleOnClick(qqHandler.mCustomPlatform, socializeEntity, snsPostListener);

						reportShareClick(context, "social_share_menu_itemClick", "QQ");
						postExitEvent();
					}

					@Override
					public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
											  SnsPostListener snsPostListener) {

						qqHandler.handleOnClick(qqHandler.mCustomPlatform, socializeEntity, snsPostListener);
						reportShareClick(context, "social_share_menu_itemClick", "QQ");
						postExitEvent();
					}
				});

				final SsoQZoneHandler qzoneHandler = new SsoQZoneHandler(activity, appId, appKey);
				qzoneHandler.addToSocialSDK();
				qzoneHandler.mCustomPlatform.mClickListener = new SsoShareClickListener(shareObject.getTargetUrl(),
						shareObject.getShareBizType(), new ShareResultListener() {
					@Override
					public void onShareSucceeded(final Context context, String targetUrl, SocializeEntity socializeEntity,
												 SnsPostListener snsPostListener) {

						applyTargetUrl(shareObject, targetUrl);
						addQQMedia(context, socialService, shareObject);
						qzoneHandler.handleOnClick(qqHandler.mCustomPlatform, socializeEntity, snsPostListener);

						reportShareClick(context, "social_share_menu_itemClick", "Qzone");
						postExitEvent();
					}

					@Override
					public void onShareFailed(Context context, Exception e, SocializeEntity socializeEntity,
											  SnsPostListener snsPostListener) {

						qzoneHandler.handleOnClick(qqHandler.mCustomPlatform, socializeEntity, snsPostListener);
						reportShareClick(context, "social_share_menu_itemClick", "Qzone");
						postExitEvent();
					}
				});
			}
		}
	}


	/**
	 * 判断平台的AppId和appSecret是否缺失。
	 * 
	 * @param shareMedia
	 * @return 是否缺失
	 */
	private boolean isAppIdMissing(SHARE_MEDIA shareMedia) {

		// Only WEIXIN and QQ are checked; any other media is reported as not missing.
		if (shareMedia.equals(SHARE_MEDIA.WEIXIN))
		{
			String appId = SocialShareConfig.getWeixinAppId();
			String appSecret = SocialShareConfig.getWeixinAppSecret();
			if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appSecret))
			{
				Logger.e(TAG, "Weixin appid or appSecret is empty");
				return true;
			}
		} else if (shareMedia.equals(SHARE_MEDIA.QQ))
		{
			String appId = SocialShareConfig.getQqAppId();
			String appKey = SocialShareConfig.getQqAppKey();
			if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appKey))
			{
				Logger.e(TAG, "QQ appid or appkey is empty");
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断平台是否可用: 配置正确（QQ 还需设备有客户端应用）
	 * 
	 * @param context
	 * @param shareMedia
	 * @return
	 */
	private boolean isMediaAvailable(Context context, SHARE_MEDIA shareMedia)
	{
		// Any media other than WEIXIN or QQ returns false, so only those two can pass here.
		if (shareMedia.equals(SHARE_MEDIA.WEIXIN))
		{
			if (this.isAppIdMissing(shareMedia))
			{
				return false;
			} else
			{
				return true;
			}
		} else if (shareMedia.equals(SHARE_MEDIA.QQ))
		{
			if (this.isAppIdMissing(shareMedia))
			{
				return false;
			} else
			{
				if (this.isPackageInstalled(context, QQ_PACKAGE))
				{
					return true;
				} else
				{
					return false;
				}
			}
		}

		return false;
	}

	public void clearShareConfig()
	{
		// Clears service state using the application context, not an activity.
		this.socialService.clear(AppFactory.instance().getApplicationContext());
	}

	/**
	 * Check whether the given package installed or not.
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	private boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			// Any exception from the lookup, such as the package not being found, leaves installed
			// false.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (Exception e) {
			// Do nothing
		}
		return installed;
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// The handler is looked up by request code; codes with no registered handler are ignored.
		UMSsoHandler umSsoHandler = this.socialService.getConfig().getSsoHandler(requestCode);

		if (umSsoHandler != null)
		{
			umSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	/**
	 * onShareStart fires once the menu is set up and onMoreClick fires for More. onShareDone fires
	 * from the Sina, WeChat, Moments, Facebook, Messenger, Twitter and More handlers, but not from
	 * QQ, QZone or Message.
	 */
	public interface ShareMenuCallback
	{
		void onShareStart();

		void onShareDone();

		void onMoreClick();
	}
}
