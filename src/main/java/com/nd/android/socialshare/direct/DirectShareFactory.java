/*
 * Prepares share content for one chosen channel and sends it straight to that platform. The
 * constructor registers per-platform content on a social service, picks the app id and key that
 * match the channel, and holds the activity only weakly. share() later hands the service's entity
 * to the QQ, Qzone, Weibo or WeChat handler for that channel and records an analytics event. Calls
 * go constructor first, then share(); a channel string outside the five handled makes share() do
 * nothing.
 */
package com.nd.android.socialshare.direct;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.config.SocialShareConfig;
import com.nd.android.socialshare.util.ShareHelper;
import com.nd.android.socialshare.util.ShareTextBuilder;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.controller.UMServiceFactory;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.nd.android.socialshare.sdk.media.BaseShareContent;
import com.nd.android.socialshare.sdk.media.SinaShareContent;
import com.nd.android.socialshare.sdk.media.UMImage;
import com.nd.android.socialshare.sdk.qq.media.QQShareContent;
import com.nd.android.socialshare.sdk.qq.media.QZoneShareContent;
import com.nd.android.socialshare.sdk.weixin.media.CircleShareContent;
import com.nd.android.socialshare.sdk.weixin.media.WeiXinShareContent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.nd.smartcan.commons.util.language.StringUtils;

public class DirectShareFactory {
    private static final String TAG = "DirectShareFactory";
    /**
     * Weak, so the factory does not keep a finished activity alive; share() does nothing once the
     * activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    /**
     * Expected to be one of shareQQ, shareQzone, shareWeibo, shareWeChat or shareWXFriend; any
     * other value matches no branch in share().
     */
    private String shareChannel = "";
    /**
     * Set in the constructor from the QQ or WeChat config according to the channel; for shareWeibo
     * or an unknown channel both stay empty strings.
     */
    private String appId = "";
    private String appKey = "";
    /**
     * Content is registered on this service in the constructor, and share() passes its entity, or
     * the service itself for Weibo, to the platform handler.
     */
    private UMSocialService shareService;

    public DirectShareFactory(Activity activity, String shareChannel, ShareObject shareObj) {
        this.activityRef = new WeakReference<Activity>(activity);// 将activity对象放入弱引用。防止内存泄露
        this.shareChannel = shareChannel;
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Content is registered for every available platform before the channel is looked at, so
        // what gets registered does not depend on the chosen channel.
        setupMedia(activity.getApplicationContext(), shareService, shareObj);

        // Example: shareWXFriend takes the WeChat app id as appId and the WeChat secret as appKey;
        // shareQzone takes the QQ id and key.
        if ("shareQQ".equals(shareChannel) || "shareQzone".equals(shareChannel)) {
            appId = SocialShareConfig.getQqAppId();
            appKey = SocialShareConfig.getQqAppKey();
        } else if ("shareWeChat".equals(shareChannel) || "shareWXFriend".equals(shareChannel)) {
            appId = SocialShareConfig.getWeixinAppId();
            appKey = SocialShareConfig.getWeixinAppSecret();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Runs the three adders in the order WeChat, Weibo, QQ; each one decides on its own whether to
     * register anything.
     */
    private void setupMedia(Context context, UMSocialService service, ShareObject shareObj) {
        addWeixinMedia(context, service, shareObj);
        addWeiboMedia(context, service, shareObj);
        addQQMedia(context, service, shareObj);
    }

    /**
     * Registers two contents, WeChat chat and Circle, filled alike with 160-size images, and only
     * when both the WeChat id and secret are set.
     */
    private void addWeixinMedia(Context context, UMSocialService service, ShareObject shareObj) {
        // 如果未配置Weixin，则不添加WEIXIN选项
        if (!isMediaAvailable(context, SHARE_MEDIA.WEIXIN)) {
            return;
        }

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        fillContent(context, weixinContent, shareObj);

        CircleShareContent circleContent = new CircleShareContent();
        fillContent(context, circleContent, shareObj);

        service.setShareMedia(weixinContent);
        service.setShareMedia(circleContent);
    }

    /**
     * Weibo is registered with no availability check, uses 640-size images, and its text from
     * ShareTextBuilder replaces the content-or-title text that fillContentWithSize set.
     */
    private void addWeiboMedia(Context context, UMSocialService service, ShareObject shareObj) {
        SinaShareContent sinaContent = new SinaShareContent();
        fillContentWithSize(context, sinaContent, shareObj, CS_FILE_SIZE.SIZE_640);
        sinaContent.setShareContent(ShareTextBuilder.buildShareText(shareObj));

        service.setShareMedia(sinaContent);
    }

    /**
     * Registers both QQ and Qzone content, but only when the QQ id and key are set and the QQ
     * package is installed on the device.
     */
    private void addQQMedia(Context context, UMSocialService service, ShareObject shareObj) {
        // 如果未配置QQ或未安装QQ，则不添加QQ选项
        if (!isMediaAvailable(context, SHARE_MEDIA.QQ)) {
            return;
        }

        QQShareContent qqContent = new QQShareContent();
        fillContent(context, qqContent, shareObj);

        QZoneShareContent qzoneContent = new QZoneShareContent();
        fillContent(context, qzoneContent, shareObj);

        service.setShareMedia(qqContent);
        service.setShareMedia(qzoneContent);
    }

    /**
     * Returns true for WEIXIN when its id and secret are set, true for QQ when its id and key are
     * set and QQ is installed, and false for every other media.
     */
    private boolean isMediaAvailable(Context context, SHARE_MEDIA media) {
        if (media.equals(SHARE_MEDIA.WEIXIN)) {
            return !isMediaConfigured(media);
        }

        if (media.equals(SHARE_MEDIA.QQ)) {
            return !isMediaConfigured(media) && isPackageInstalled(context, QQ_PACKAGE_NAME);
        }

        return false;
    }

    /**
     * Returns true, after logging an error, when the platform's id or secret/key is empty, so true
     * means the platform is not usable; callers negate it. Any other media returns false.
     */
    private boolean isMediaConfigured(SHARE_MEDIA media) {
        if (media.equals(SHARE_MEDIA.WEIXIN)) {
            String appId = SocialShareConfig.getWeixinAppId();
            String appSecret = SocialShareConfig.getWeixinAppSecret();
            if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appSecret)) {
                Logger.e(TAG, "Weixin appid or appSecret is empty");
                return true;
            }
        } else if (media.equals(SHARE_MEDIA.QQ)) {
            String appId = SocialShareConfig.getQqAppId();
            String appKey = SocialShareConfig.getQqAppKey();
            if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appKey)) {
                Logger.e(TAG, "QQ appid or appkey is empty");
                return true;
            }
        }

        return false;
    }

    /**
     * getApplicationInfo throws when the package is unknown; any exception at all is treated as
     * not installed.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (Exception ex) {
            // Do nothing
        }
        return installed;
    }

    /**
     * Shortcut that uses the 160 image size, which WeChat, Circle, QQ and Qzone content all get.
     */
    private void fillContent(Context context, BaseShareContent content, ShareObject shareObj) {
        fillContentWithSize(context, content, shareObj, CS_FILE_SIZE.SIZE_160);
    }

    /**
     * The image is chosen in order: image URL, then resource id, then the dentry id turned into a
     * download URL at the given size, else the default drawable.
     */
    private void fillContentWithSize(Context context, BaseShareContent content, ShareObject shareObj,
                                     CS_FILE_SIZE size) {
        content.setTitle(shareObj.getTitle());

        // Null or empty content falls back to the title; for example, title "Hi" with content ""
        // gives the share text "Hi".
        if (!TextUtils.isEmpty(shareObj.getContent())) {
            content.setShareContent(shareObj.getContent());
        } else {
            content.setShareContent(shareObj.getTitle());
        }

        content.setTargetUrl(shareObj.getTargetUrl());
        content.setAppWebSite(shareObj.getAppWebsiteUrl());

        // The default image is built first and replaced only when one of the three sources below
        // is present.
        UMImage image = new UMImage(context, R.drawable.share_default_image);
        if (!TextUtils.isEmpty(shareObj.getImageUrl())) {
            image = new UMImage(context, shareObj.getImageUrl());
        } else if (shareObj.getImageResId() != null) {
            image = new UMImage(context, shareObj.getImageResId());
        } else if (!TextUtils.isEmpty(shareObj.getDentryId())) {
            // Example: no image URL, resource id null, dentry id set, called through fillContent:
            // the content-service URL for that dentry at SIZE_160 becomes the image.
            String imgUrl = ShareHelper.buildImageUrl(CsManager.getDownCsUrlByRangeDen(shareObj.getDentryId(), size));
            image = new UMImage(context, imgUrl);
        }

        content.setShareImage(image);
    }

    /**
     * Reads the weak activity once; if it is gone, nothing is shared and no event is recorded.
     * Each branch builds a new handler with the id and key chosen in the constructor.
     */
    public void share() {
        Activity activity = activityRef.get();

        if (activity != null) {
            if ("shareQQ".equals(shareChannel)) {
                DirectQQHandler handler = new DirectQQHandler(activity, appId, appKey);
                handler.shareEntity(shareService.getEntity(), null);
                reportShareEvent(activity, "social_share_menu_itemClick", "QQ");
            } else if ("shareQzone".equals(shareChannel)) {
                DirectQZoneHandler handler = new DirectQZoneHandler(activity, appId, appKey);
                handler.shareEntity(shareService.getEntity(), null);
                reportShareEvent(activity, "social_share_menu_itemClick", "Qzone");
            } else if ("shareWeibo".equals(shareChannel)) {
                // Weibo is posted through the service's postShare rather than through an entity
                // handler, so its handler gets the service instead of an id and key.
                DirectSinaHandler sinaHandler = new DirectSinaHandler(activity, shareService);
                sinaHandler.shareToSina(activityRef.get());
                reportShareEvent(activity, "social_share_menu_itemClick", "weibo");
            } else if ("shareWeChat".equals(shareChannel)) {
                DirectWeChatHandler handler = new DirectWeChatHandler(activity, appId, appKey);
                handler.shareEntity(activity, null, shareService.getEntity(), null);
                reportShareEvent(activity, "social_share_menu_itemClick", "WeChat");
            } else if ("shareWXFriend".equals(shareChannel)) {
                DirectWeChatHandler handler = new DirectWeChatHandler(activity, appId, appKey);
                // Same handler as the shareWeChat branch but switched to Circle; its event is
                // tagged WXFriend.
                handler.setToCircle(true);
                handler.shareEntity(activity, null, shareService.getEntity(), null);
                reportShareEvent(activity, "social_share_menu_itemClick", "WXFriend");
            }
        }
    }

    /**
     * Records the event with one shareType parameter; for example, the QQ branch records
     * social_share_menu_itemClick with shareType=QQ.
     */
    private void reportShareEvent(Context context, String event, String shareType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("shareType", shareType);
        ShareHelper.recordEventWithParams(context, event, map);
    }
}
