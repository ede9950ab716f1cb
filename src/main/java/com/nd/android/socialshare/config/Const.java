/*
 * String keys used across the social share module. They include intent or bundle keys for share
 * content, identifiers for the share targets, keys for passing request and result data back,
 * EventBus message names, cmp event names and cmp parameter names. The class holds only constants,
 * and its constructor sets no state.
 */
package com.nd.android.socialshare.config;

import com.nd.sdp.imapp.fix.Hack;

public class Const {
    /**
     * Keys under which share content (URLs, image resource id, text, title) is passed between
     * components. They are lowercase snake_case strings.
     */
    public static final String SHARE_TARGET_URL = "share_target_url";
    public static final String SHARE_IMAGE_URL = "share_image_url";
    public static final String SHARE_IMAGE_RES_ID = "share_image_res_id";
    public static final String SHARE_AUDIO_URL = "share_audio_url";
    public static final String SHARE_VIDEO_URL = "share_video_url";
    public static final String SHARE_CONTENT ="share_content";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_APP_WEBSITE_URL = "share_app_website_url";

    /**
     * Identifiers for these five share targets. Code comparing a chosen target must use these
     * exact strings.
     */
    public static final String SHARE_TO_MESSENGER = "share_messenger";
    public static final String SHARE_TO_MESSAGE = "share_message";
    public static final String SHARE_TO_LINE = "share_line";
    public static final String SHARE_TO_FACEBOOK = "share_facebook";
    public static final String SHARE_TO_TWITTER = "share_twitter";

    /**
     * Keys for carrying the request code, result code, activity reference and returned data
     * through a share round trip.
     */
    public static final String SHARE_REQUEST_CODE = "share_request_code";
    public static final String SHARE_RESULT_CODE = "share_result_code";
    public static final String SHARE_ACTIVITY_INST = "share_activity_inst";
    public static final String SHARE_DATA = "share_data"; //分享返回传递的信息
    public static final String SHARE_AUTO_ADD_APPID = "share_auto_add_appid"; // 是否自动在链接后面拼入AppId

    //eventBus消息
    public static final String EVENTBUS_DISMISS_PANEL = "EVENTBUS_DISMISS_PANEL";
    /**
     * Used as an EventBus message name alongside EVENTBUS_DISMISS_PANEL.
     */
    public static final String EVENTBUS_EXIST = "EVENTBUS_EXIST";

    //cmp规范的事件
    public static final String SOCIAL_SHARE_EVENT_MENU_VIEW = "social_share_menu_view";
    /**
     * Share and cancel events for the cmp edit sheet form a pair. These names are matched as
     * literal strings.
     */
    public static final String SOCIAL_SHARE_CMPEDITSHEET_SHARE = "social_share_cmpEditSheet_share";
    public static final String SOCIAL_SHARE_CMPEDITSHEET_CANCEL = "social_share_cmpEditSheet_cancel";
    public static final String SOCIAL_SHARE_MENU_ITEM_CLICK = "social_share_menu_itemClick";


    //cmp规范的参数
    public static final String SOCIAL_ADDITION = "shareAddition";
    /**
     * Parameter names in cmp messages are camelCase and differ from the snake_case keys above. For
     * example, SOCIAL_SHARE_TITLE is "shareTitle" while SHARE_TITLE is "share_title", so the two
     * cannot be swapped.
     */
    public static final String SOCIAL_SHARE_BIZ_TYPE = "shareBizType"; //业务类型
    public static final String SOCIAL_SHARE_WEB_URL = "shareJumpWebURL";// 跳转的web地址
    public static final String SOCIAL_SHARE_CMP_URL = "shareJumpCmpURL";// 跳转的Cmp地址
    public static final String SOCIAL_SHARE_EXTEND = "shareExtend";//扩展字段,Json格式
    public static final String SOCIAL_SHARE_TITLE = "shareTitle";// 标题
    public static final String SOCIAL_SHARE_CONTENT = "shareContent";//内容
    public static final String SOCIAL_SHARE_IMAGE_URL = "shareImgURL";//外部图片URL
    public static final String SOCIAL_SHARE_IMAGE_DENTRY_ID = "shareImgDentryId";//图片fastDfs ID
    public static final String SOCIAL_SHARE_IMAGE_LOCAL_PATH = "shareImgLocalPath";//图片本地路径
    public static final String SOCIAL_SHARE_IMAGE_RES_ID="shareImgResId";//图片本地资源ID
    public static final String SOCIAL_SHARE_QZONE="shareQzone";//分享到QQ空间的开关
    public static final String SOCIAL_SHARE_WECHAT="shareWeChat";//分享到微信好友和朋友圈的开关
    public static final String SOCIAL_SHARE_WXFriend = "shareWXFriend";//分享到微信朋友圈的开关
    public static final String SOCIAL_SHARE_WEIBO="shareWeibo";//分享到微博的开关
    public static final String SOCIAL_SHARE_QQ="shareQQ";//分享到QQ的开关
    public static final String SOCIAL_SHARE_TYPE="shareType";//分享类型
    public static final String SOCIAL_SHARE_INPUT_CONTENT = "inputContent";//分享时候输入的文字内容

    /**
     * Prefix kept with its trailing colon, so any check or strip against it must include the
     * colon.
     */
    public static final String RES_IMAGE_PREFIX = "Res:";

    public Const() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
