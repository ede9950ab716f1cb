/*
 * Registers the share component's events with the app framework and routes each incoming event to
 * a share screen, a direct share, the share-menu registry or the authorization callback. afterInit
 * must run before events arrive: it binds every event name to a method name, copies display flags
 * from the component config into static fields and mComponentDataMap, and reads the short-link
 * base URL and the app id that formatTargetUrl appends. afterInitByAsyn then sets up the shared
 * ImageLoader and the script interface. All of this state is static, so the static getters and
 * every instance see the values from the most recent afterInit, and registered menus stay in
 * mShareMenuMap after that.
 */
package com.nd.android.socialshare.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.SocialShareManager;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.android.socialshare.direct.DirectShareFactory;
import com.nd.android.socialshare.js.ShareJsInterface;
import com.nd.android.socialshare.view.SocialShareMenu;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.commonsdk.IShortUrlConfig;
import com.nd.social.commonsdk.ShortUrlConfigManager;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareComponent extends ComponentBase {

    /**
     * Each EVENT_ name is what callers fire, and each is paired with a METHOD_ name in afterInit;
     * receiveEvent matches on the METHOD_ name it is handed, not on the event name.
     */
    private static final String EVENT_POST_SHARE = "event_post_share";

    /**
     * 处理分享授权回调事件。
     * 请在分享Activity的onActivityResult中调用
     */
    public static final String SHARE_EVENT_AUTHORIZE_CALLBACK = "event_authorize_callback";

    /**
     * 分享方法
     */
    private static final String METHOD_POST_SHARE = "method_post_share";

    /**
     * 授权回调方法
     */
    private static final String METHOD_AUTHORIZE_CALLBACK = "method_authorize_callback";

    private static final String EVENT_SHARE_REGISTER_MENU = "event_socialshare_register_menu";
    private static final String METHOD_SHARE_REGISTER_MENU = "method_socialshare_register_menu";

    private static final String EVENT_SOCIAL_SHARE_PRESENT_MENU = "event_socialshare_present_menu";
    private static final String METHOD_SOCIAL_SHARE_PRESENT_MENU = "method_socialshare_present_menu";

    private static final String EVENT_SOCIAL_SHARE_PRESENT_COMPONENT_MENU = "event_socialshare_present_component_menu";
    private static final String METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU = "method_socialshare_present_component_menu";

    private static final String EVENT_SOCIAL_SHARE_ABLE = "event_socialshare_able";
    private static final String METHOD_SOCIAL_SHARE_ABLE = "method_socialshare_able";

    private static final String EVENT_SOCIAL_SHARE_DIRECT_SHARE = "event_socialshare_direct_share";
    /**
     * receiveEvent compares eventName against this exact string, and afterInit registers the same
     * constant, so the value only has to agree with itself; changing it in one place alone would
     * stop direct shares from being dispatched.
     */
    private static final String METHOD_SOCIAL_SHARE_DIRECT_SHARE = "method_socailshare_direct_share";

    private static final String TAG = ShareComponent.class.getSimpleName();

    // 是否显示社交分享item.
    // true：显示。false：不显示。
    public static final String SHOW_SOCIAL_SHARE_ITEM = "showSocialShareItem";

    // 是否显示CMP分享item.
    // true：显示。false：不显示。
    public static final String SHOW_CMP_SHARE_ITEM = "showCmpShareItem";

    // 是否显示信息分享item.
    // true：显示。false：不显示。
    public static final String SHOW_MESSAGE_SHARE_ITEM = "showMessageShareItem";

    /**
     * Public and writable; it holds true until afterInit replaces it with the
     * UMENG_SINA_SHOW_ANDROID property, whose default is also true.
     */
    public static boolean PROPERTY_UMENG_SINA_SHOW = true;

    /**
     * These flags are false until afterInit reads them. isShowTwitterShare needs both its support
     * flag and its show flag, while the other getters each return one flag.
     */
    private static boolean SUPPORT_FACEBOOK_MESSENGER_SHARE;
    private static final String SUPPORT_FACEBOOK_MESSENGER_SHARE_ITEM = "support_facebook_messenger_share";
    private static boolean SHOW_FACEBOOK_SHARE;
    private static final String SHOW_FACEBOOK_SHARE_ITEM = "showFacebookShareItem";
    private static boolean SHOW_MESSENGER_SHARE;
    private static final String SHOW_MESSENGER_SHARE_ITEM = "showMessengerShareItem";
    private static boolean SUPPORT_TWITTER_SHARE;
    private static final String SUPPORT_TWITTER_SHARE_ITEM = "support_twitter_share";
    private static boolean SHOW_TWITTER_SHARE;
    private static final String SHOW_TWITTER_SHARE_ITEM = "showTwitterShareItem";

    /**
     * afterInit registers a short-link config whose getBaseUrl reads this field on every call, so
     * a later afterInit changes the URL the short-link SDK sees without registering again.
     */
    private static String mShortUrl;

    /**
     * Keyed by menu id, so registering an id a second time replaces the earlier menu. HashMap
     * keeps no order, so getSocialShareMenuList returns menus in no defined order.
     */
    private static Map<String, SocialShareMenu> mShareMenuMap = new HashMap<String, SocialShareMenu>();

    /**
     * Holds only the three show-item flags, as raw strings defaulting to "false"; getConfigValue
     * returns null for any other key.
     */
    private static HashMap<String, String> mComponentDataMap = new HashMap<String, String>();

    private static final String UMENG_SINA_SHOW_ANDROID = "umeng_sina_show_android";

    /**
     * Stays null when the environment has no appid, and formatTargetUrl then leaves URLs unchanged
     * apart from mapping null or empty input to "".
     */
    private String mSdpAppId;

    private static final String DISK_FOLDER_NAME = "share";
    /**
     * Each share request overwrites this, with null too when the request has no shareExtend entry,
     * just before its share screen or direct share starts.
     */
    private static Object extend;

    public ShareComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getConfigValue(String key) {
        return mComponentDataMap.get(key);
    }

    public static String getShortUrl() {
        return mShortUrl;
    }

    public static Object getExtend() {
        return extend;
    }

    public static void setExtend(Object obj) {
        extend = obj;
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Each call binds an event name to this component's id and a method name; that method name
        // is the eventName receiveEvent later receives.
        AppFactory.instance().registerEvent(getContext(),
                EVENT_POST_SHARE, getId(), METHOD_POST_SHARE, true);
        AppFactory.instance().registerEvent(getContext(),
                SHARE_EVENT_AUTHORIZE_CALLBACK, getId(), METHOD_AUTHORIZE_CALLBACK, true);
        AppFactory.instance().registerEvent(getContext(),
                EVENT_SHARE_REGISTER_MENU, getId(), METHOD_SHARE_REGISTER_MENU, true);

        AppFactory.instance().registerEvent(getContext(),
                EVENT_SOCIAL_SHARE_PRESENT_COMPONENT_MENU, getId(),
                METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU, true);

        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_PRESENT_MENU, getId(),
                METHOD_SOCIAL_SHARE_PRESENT_MENU, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_ABLE, getId(),
                METHOD_SOCIAL_SHARE_ABLE, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_DIRECT_SHARE, getId(),
                METHOD_SOCIAL_SHARE_DIRECT_SHARE, true);

        // Stored as strings rather than parsed here; readers pass them through
        // SocialShareManager.isTrueConfig, as method_socialshare_able and the present-menu branch
        // do.
        mComponentDataMap.put(SHOW_SOCIAL_SHARE_ITEM,
                getComponentConfigBean().getProperty(SHOW_SOCIAL_SHARE_ITEM, "false"));
        mComponentDataMap.put(SHOW_CMP_SHARE_ITEM,
                getComponentConfigBean().getProperty(SHOW_CMP_SHARE_ITEM, "false"));
        mComponentDataMap.put(SHOW_MESSAGE_SHARE_ITEM,
                getComponentConfigBean().getProperty(SHOW_MESSAGE_SHARE_ITEM, "false"));
        PROPERTY_UMENG_SINA_SHOW = getComponentConfigBean().getPropertyBool(UMENG_SINA_SHOW_ANDROID, true);
        SUPPORT_FACEBOOK_MESSENGER_SHARE = getComponentConfigBean().getPropertyBool(
                SUPPORT_FACEBOOK_MESSENGER_SHARE_ITEM, false);
        SHOW_FACEBOOK_SHARE = getComponentConfigBean().getPropertyBool(
                SHOW_FACEBOOK_SHARE_ITEM, false);
        SHOW_MESSENGER_SHARE = getComponentConfigBean().getPropertyBool(
                SHOW_MESSENGER_SHARE_ITEM, false);
        SUPPORT_TWITTER_SHARE = getComponentConfigBean().getPropertyBool(
                SUPPORT_TWITTER_SHARE_ITEM, false);
        SHOW_TWITTER_SHARE = getComponentConfigBean().getPropertyBool(
                SHOW_TWITTER_SHARE_ITEM, false);

        // getServerUrl falls back to "" when the config manager or this component's service bean
        // is missing, so the short-link SDK can be given an empty base URL.
        mShortUrl = getServerUrl("shorturl_url");
        //短链sdk初始化
        ShortUrlConfigManager.INSTANCE.setStoreConfig(new IShortUrlConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getBaseUrl() {
                return mShortUrl;
            }
        });

        String sdpAppid = AppFactory.instance().getEnvironment("appid", "");
        if (!TextUtils.isEmpty(sdpAppid)) {
            // Uri.encode turns characters such as a space or '&' into percent escapes, so the id
            // cannot split the query string that formatTargetUrl builds.
            mSdpAppId = Uri.encode(sdpAppid);
        }
    }

    public static boolean isSupportFacebookMessengerShare() {
        return SUPPORT_FACEBOOK_MESSENGER_SHARE;
    }

    public static boolean isShowFacebookShare() {
        return SHOW_FACEBOOK_SHARE;
    }

    public static boolean isShowMessengerShare() {
        return SHOW_MESSENGER_SHARE;
    }

    public static boolean isShowTwitterShare() {
        // For example, support false with show true gives false; only both true gives true.
        return SUPPORT_TWITTER_SHARE && SHOW_TWITTER_SHARE;
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader(Context appContext) {
        // ImageLoader is one instance for the whole process, so an earlier configuration set
        // elsewhere is kept and this one is not applied.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Priority NORM_PRIORITY - 2 is 3, below normal threads; the memory cache holds 1024 *
        // 1024 * 4 = 4,194,304 bytes with least-recently-used eviction; LIFO serves the most
        // recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                appContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new FileNameGenerator() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public String generate(String s) {
                        // one file for each image url, named in the share folder's style
                        return DISK_FOLDER_NAME + s.hashCode();
                    }
                })
                .memoryCache(new LRULimitedMemoryCache(1024 * 1024 * 4))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        // 初始化ImageLoader
        initImageLoader(getContext().getApplicationContext());
        AppFactory.instance().registerScriptMethod(new ShareJsInterface());
    }

    public static List<SocialShareMenu> getSocialShareMenuList() {
        // A new list on each call, so adding to or removing from it leaves the registry unchanged;
        // the menu objects in it are the registered ones.
        List<SocialShareMenu> resultList = new ArrayList<SocialShareMenu>();
        for (Map.Entry<String, SocialShareMenu> entry : mShareMenuMap.entrySet()) {
            resultList.add(entry.getValue());
        }
        return resultList;
    }

    /**
     * Reads appKey from the service bean stored under this component's id, returning "" for an
     * empty key, a missing config manager or a missing bean.
     */
    private String getServerUrl(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        IConfigManager im = AppFactory.instance().getConfigManager();
        if (im == null) {
            return "";
        }
        IConfigBean bb = im.getServiceBean(getId());
        if (bb == null) {
            return "";
        }
        return bb.getProperty(appKey, "");
    }

    /**
     * method_socialshare_able uses this to decide whether the CMP flag on its own can report
     * sharing as available.
     */
    public static boolean isSocialSharmenuEmpty() {
        return mShareMenuMap.isEmpty();
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable param) {
        if (param != null) {
            Logger.i("BackpackComponent", "receiveEvent:" + eventName + ", param:" + param.toString());
        }

        // An empty name goes straight to the base class; every handled branch also ends in
        // super.receiveEvent, except the direct-share branch, which returns null when shareType is
        // missing.
        if (TextUtils.isEmpty(eventName)) {
            return super.receiveEvent(context, eventName, param);
        }

        // The activity comes from the share_activity_inst entry in param, not from the context
        // argument; if that entry is absent, not a Context, or cannot be turned into an Activity,
        // the request is logged and nothing opens.
        if (METHOD_POST_SHARE.equals(eventName) && param != null) {
            // 分享
            Object activityInst = param.get(ShareConstants.SHARE_ACTIVITY_INST_KEY);
            Activity activity = null;
            if (activityInst != null && activityInst instanceof Context) {
                activity = StyleUtils.contextThemeWrapperToActivity((Context) activityInst);
            }
            if (activity == null) {
                Logger.e(TAG, "context is not Activity");
                return super.receiveEvent(context, eventName, param);
            }

            // These are direct casts: a missing key gives null, but a value of another type under
            // one of these keys throws ClassCastException.
            String shareTitle = (String) param.get(ShareConstants.SHARE_TITLE_KEY);
            String shareContent = (String) param.get(ShareConstants.SHARE_CONTENT_KEY);
            // A null or empty target URL becomes ""; otherwise sdp-app-id is appended when an app
            // id is known.
            String targetUrl = formatTargetUrl((String) param.get(ShareConstants.SHARE_TARGET_URL_KEY));
            String shareImageUrl = (String) param.get(ShareConstants.SHARE_IMAGE_URL_KEY);
            Integer shareImageResId = (Integer) param.get(ShareConstants.SHARE_IMAGE_RES_ID_KEY);
            String audioUrl = (String) param.get(ShareConstants.SHARE_AUDIO_URL_KEY);
            String videoUrl = (String) param.get(ShareConstants.SHARE_VIDEO_URL_KEY);
            String appWebsiteUrl = (String) param.get(ShareConstants.SHARE_APP_WEBSITE_URL_KEY);
            Object extendObj = param.get("shareExtend");
            setExtend(extendObj);
            ShareObject shareObject = new ShareObject(shareTitle, shareContent, targetUrl, shareImageUrl, shareImageResId, audioUrl,
                    videoUrl, appWebsiteUrl);
            // Always passes true, false for the two booleans, whatever the show-item flags say,
            // unlike the present-menu branch.
            ShareActivity.start(activity, shareObject, true, false);
        } else if (METHOD_AUTHORIZE_CALLBACK.equals(eventName) && param != null) {
            // Both codes are unboxed into int, so a missing request or result code throws
            // NullPointerException; callers must pass both from onActivityResult.
            int requestCode = (Integer) param.get(ShareConstants.SHARE_REQUEST_CODE_KEY);
            int responseCode = (Integer) param.get(ShareConstants.SHARE_RESULT_CODE_KEY);
            Intent data = (Intent) param.get(ShareConstants.SHARE_DATA_KEY);

            // 回调sdk处理
            SocialShareManager.getInstance().handleActivityResult(requestCode, responseCode, data);
        } else if (METHOD_SHARE_REGISTER_MENU.equals(eventName) && param != null) {
            // 注册分享菜单
            SocialShareMenu menu = new SocialShareMenu();

            // The menu is kept only when it ends up with a String id, a non-empty
            // menu.getTitle(context) and a non-empty click event name; anything else is logged and
            // dropped, while missing icon or title id are allowed.
            String menuId = null;
            Object objMenuId = param.get("menu_id");
            if (objMenuId instanceof String) {
                menuId = (String) objMenuId;
                menu.setId(menuId);
            } else {
                Logger.e(TAG, "menu_id is empty");
            }

            Object objTitleId = param.get("menu_title_id");
            if (objTitleId instanceof Integer) {
                menu.setTitleResId((Integer) objTitleId);
            } else {
                Logger.d(TAG, "menu_title_id is empty");
            }

            Object objTitle = param.get("menu_title");
            if (objTitle instanceof String) {
                menu.setTitle((String) objTitle);
            } else {
                Logger.d(TAG, "menu_title is empty");
            }

            Object objIcon = param.get("menu_icon");
            if (objIcon instanceof Integer) {
                menu.setIcon((Integer) objIcon);
            } else {
                Logger.d(TAG, "menu_icon is empty");
            }

            Object objClickEventName = param.get("menu_click_event_name");
            if (objClickEventName instanceof String) {
                menu.setClickEventName((String) objClickEventName);
            } else {
                Logger.e(TAG, "menu_click_event_name is empty");
            }

            Object objNeedInput = param.get("menu_need_input");
            if (objNeedInput instanceof Boolean) {
                menu.setNeedInput((Boolean) objNeedInput);
            } else {
                // 默认可编辑
                menu.setNeedInput(true);
                Logger.d(TAG, "menu_need_input is empty");
            }

            if (!TextUtils.isEmpty(menuId)
                    && !TextUtils.isEmpty(menu.getTitle(context))
                    && !TextUtils.isEmpty(menu.getClickEventName())) {
                // An existing menu with the same id is replaced.
                mShareMenuMap.put(menuId, menu);
            }
        } else if ((METHOD_SOCIAL_SHARE_PRESENT_MENU.equals(eventName)
                || METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU.equals(eventName))
                && param != null) {

            // Unlike post share, the activity is derived from the context argument and the share
            // data uses the camelCase *_PARAM keys.
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            if (activity == null) {
                Logger.e(TAG, "context is not Activity");
                return super.receiveEvent(context, eventName, param);
            }

            String shareTitle = null;
            Object objShareTitle = param.get(ShareConstants.SHARE_TITLE_PARAM);
            if (objShareTitle instanceof String) {
                shareTitle = (String) objShareTitle;
            } else {
                Logger.e(TAG, ShareConstants.SHARE_TITLE_PARAM + " is empty");
            }

            String shareJumpWebURL = null;
            Object objShareJumpWebURL = param.get(ShareConstants.SHARE_JUMP_WEB_URL_PARAM);
            if (objShareJumpWebURL instanceof String) {
                shareJumpWebURL = (String) objShareJumpWebURL;
                // Only the web URL gets formatTargetUrl; the CMP URL is passed exactly as given.
                shareJumpWebURL = formatTargetUrl(shareJumpWebURL);
            } else {
                Logger.e(TAG, ShareConstants.SHARE_JUMP_WEB_URL_PARAM + " is empty");
            }

            // getValue maps a missing or non-String value to "", whereas title and web URL stay
            // null when missing.
            String shareContent = getValue(param, ShareConstants.SHARE_CONTENT_PARAM);
            String shareImgURL = getValue(param, ShareConstants.SHARE_IMG_URL_PARAM);
            String shareImgDentryId = getValue(param, ShareConstants.SHARE_IMG_DENTRY_ID_PARAM);
            String shareJumpCmpURL = getValue(param, ShareConstants.SHARE_JUMP_CMP_URL_PARAM);

            Integer shareImgResId = null;
            Object objShareImgResId = param.get(ShareConstants.SHARE_IMG_RES_ID_PARAM);
            if (objShareImgResId instanceof Integer) {
                shareImgResId = (Integer) objShareImgResId;
            }

            String shareBizType = getValue(param, ShareConstants.SHARE_BIZ_TYPE_PARAM);

            Object extendObjectCmp = param.get(ShareConstants.SHARE_EXTEND_PARAM);

            // The social menu needs both a non-empty title and a non-empty web URL; the component
            // menu needs only the title. A rejected request opens nothing and leaves extend
            // unchanged, because setExtend runs after these checks.
            if (METHOD_SOCIAL_SHARE_PRESENT_MENU.equals(eventName)) {
                // 如果是社交分享菜单，判断分享URL必须不为空
                if (TextUtils.isEmpty(shareJumpWebURL)
                        || TextUtils.isEmpty(shareTitle)) {
                    return super.receiveEvent(context, eventName, param);
                }
            } else if (METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU.equals(eventName)) {
                if (TextUtils.isEmpty(shareTitle)) {
                    return super.receiveEvent(context, eventName, param);
                }
            }


            ShareObject shareObject = new ShareObject(shareTitle, shareContent, shareImgURL,
                    shareImgDentryId, shareImgResId, shareJumpWebURL, shareJumpCmpURL, "", shareBizType);

            setExtend(extendObjectCmp);
            if (METHOD_SOCIAL_SHARE_PRESENT_MENU.equals(eventName)) {
                // The two booleans follow the config: showSocialShareItem "true" with
                // showCmpShareItem "false" passes true, false. The component menu below always
                // passes false, true.
                ShareActivity.start(activity, shareObject,
                        SocialShareManager.getInstance().isTrueConfig(getConfigValue(SHOW_SOCIAL_SHARE_ITEM)),
                        SocialShareManager.getInstance().isTrueConfig(getConfigValue(SHOW_CMP_SHARE_ITEM)));
            } else if (METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU.equals(eventName)) {
                ShareActivity.start(activity, shareObject, false, true);
            }
        } else if (METHOD_SOCIAL_SHARE_DIRECT_SHARE.equals(eventName)) {
            // Only shareType is required here; title and web URL may be null, and no empty check
            // stops the share.
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            if (activity == null) {
                Logger.e(TAG, "context is not Activity");
                return super.receiveEvent(context, eventName, param);
            }

            String shareType = null;
            Object objShareType = param.get(ShareConstants.SHARE_TYPE);
            if (objShareType instanceof String) {
                shareType = (String) objShareType;
            } else {
                Logger.e(TAG, "shareType is empty");
                return null;
            }

            String shareTitle = null;
            Object objShareTitle = param.get(ShareConstants.SHARE_TITLE_PARAM);
            if (objShareTitle instanceof String) {
                shareTitle = (String) objShareTitle;
            } else {
                Logger.e(TAG, ShareConstants.SHARE_TITLE_PARAM + " is empty");
            }

            String shareJumpWebURL = null;
            Object objShareJumpWebURL = param.get(ShareConstants.SHARE_JUMP_WEB_URL_PARAM);
            if (objShareJumpWebURL instanceof String) {
                shareJumpWebURL = (String) objShareJumpWebURL;
                shareJumpWebURL = formatTargetUrl(shareJumpWebURL);
            } else {
                Logger.e(TAG, ShareConstants.SHARE_JUMP_WEB_URL_PARAM + " is empty");
            }

            String shareContent = getValue(param, ShareConstants.SHARE_CONTENT_PARAM);
            String shareImgURL = getValue(param, ShareConstants.SHARE_IMG_URL_PARAM);
            String shareImgDentryId = getValue(param, ShareConstants.SHARE_IMG_DENTRY_ID_PARAM);

            String shareJumpCmpURL = getValue(param, ShareConstants.SHARE_JUMP_CMP_URL_PARAM);

            Integer shareImgResId = null;
            Object objShareImgResId = param.get(ShareConstants.SHARE_IMG_RES_ID_PARAM);
            if (objShareImgResId instanceof Integer) {
                shareImgResId = (Integer) objShareImgResId;
            }

            String shareBizType = getValue(param, ShareConstants.SHARE_BIZ_TYPE_PARAM);

            Object extendObj = param.get(ShareConstants.SHARE_EXTEND_PARAM);

            ShareObject shareObject = new ShareObject(shareTitle, shareContent, shareImgURL, shareImgDentryId, shareImgResId,
                    shareJumpWebURL, shareJumpCmpURL, "", shareBizType);
            setExtend(extendObj);
            // A new factory is built for each request and used once.
            DirectShareFactory shareFactory = new DirectShareFactory(activity, shareType, shareObject);
            shareFactory.share();
        }
        return super.receiveEvent(context, eventName, param);
    }

    /**
     * With mSdpAppId "abc", "/p" becomes "/p?sdp-app-id=abc" and "/p?a=1" becomes
     * "/p?a=1&sdp-app-id=abc"; with no app id the URL is returned unchanged.
     */
    private String formatTargetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!TextUtils.isEmpty(mSdpAppId)) {
            if (url.indexOf("?") == -1) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append("sdp-app-id=");
            sb.append(mSdpAppId);
        }
        return sb.toString();
    }

    /**
     * Used for optional fields, so a missing entry and a non-String value both read as "".
     */
    private String getValue(MapScriptable param, String key) {
        Object obj = param.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }

    /**
     * "result" is set to true when the social flag is on, or when the CMP flag is on and at least
     * one menu is registered; otherwise the map has no "result" key at all. For example, social
     * false, CMP true and no menus give an empty map.
     */
    public MapScriptable method_socialshare_able(MapScriptable param) {
        MapScriptable obj = new MapScriptable();

        boolean showSocialShareItem = SocialShareManager.getInstance().isTrueConfig(getConfigValue(SHOW_SOCIAL_SHARE_ITEM));
        boolean showCmpShareItem = SocialShareManager.getInstance().isTrueConfig(getConfigValue(SHOW_CMP_SHARE_ITEM));
        if (showSocialShareItem || (showCmpShareItem && !ShareComponent.isSocialSharmenuEmpty())) {
            obj.put("result", true);
        }

        return obj;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * Logout clears only SocialShareManager's share config; registered menus, the static flags and
     * extend keep their values.
     */
    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        SocialShareManager.getInstance().clearShareConfig();
    }

    @Override
    public void onInit() {
    }


}
