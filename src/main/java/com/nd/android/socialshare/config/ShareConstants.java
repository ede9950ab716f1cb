/*
 * Shared string keys for the share component: the keys of the MapScriptable parameters its events
 * read, share-type names, menu and edit-sheet action names, and a resource prefix. The keys come
 * in two groups: snake_case *_KEY entries, which the post-share and authorization-callback events
 * read, and camelCase *_PARAM entries, which the present-menu and direct-share events read. A
 * caller must use the group that matches the event it fires, or the values are not found.
 */
package com.nd.android.socialshare.config;

import com.nd.sdp.imapp.fix.Hack;

public class ShareConstants {

    /**
     * The direct-share event reads this key; a missing or non-String value drops the request.
     */
    public static final String SHARE_TYPE = "shareType";
    public static final String SOCIAL_SHARE_MENU_VIEW = "social_share_menu_view";
    public static final String SOCIAL_SHARE_MENU_CANCEL = "social_share_menu_cancel";
    public static final String SOCIAL_SHARE_MENU_ITEM_CLICK = "social_share_menu_itemClick";
    public static final String SOCIAL_SHARE_CMP_EDIT_SHEET_CANCEL = "social_share_cmpEditSheet_cancel";
    public static final String SOCIAL_SHARE_CMP_EDIT_SHEET_SHARE = "social_share_cmpEditSheet_share";
    public static final String EVENTBUS_EXIST_EVENT = "EVENTBUS_EXIST";
    public static final String EVENTBUS_DISMISS_PANEL_EVENT = "EVENTBUS_DISMISS_PANEL";
    public static final String SHARE_WEIBO_TYPE = "shareWeibo";
    public static final String SHARE_QQ_TYPE = "shareQQ";
    public static final String SHARE_QZONE_TYPE = "shareQzone";
    public static final String SHARE_WX_FRIEND_TYPE = "shareWXFriend";
    public static final String SHARE_WECHAT_TYPE = "shareWeChat";


    /**
     * Keys read by the post-share event; its value types are cast directly, so each must hold a
     * String, except the activity instance and the Integer image resource id.
     */
    public static final String SHARE_ACTIVITY_INST_KEY = "share_activity_inst";
    public static final String SHARE_TITLE_KEY = "share_title";
    public static final String SHARE_CONTENT_KEY = "share_content";
    public static final String SHARE_TARGET_URL_KEY = "share_target_url";
    public static final String SHARE_IMAGE_URL_KEY = "share_image_url";
    public static final String SHARE_IMAGE_RES_ID_KEY = "share_image_res_id";
    public static final String SHARE_AUDIO_URL_KEY = "share_audio_url";
    public static final String SHARE_VIDEO_URL_KEY = "share_video_url";
    public static final String SHARE_APP_WEBSITE_URL_KEY = "share_app_website_url";
    public static final String SHARE_FACEBOOK_KEY = "share_facebook";
    public static final String SHARE_MESSENGER_KEY = "share_messenger";
    public static final String SHARE_TWITTER_KEY = "share_twitter";

    ///event_authorize_callback 方法的参数
    public static final String SHARE_REQUEST_CODE_KEY = "share_request_code";
    public static final String SHARE_RESULT_CODE_KEY = "share_result_code";
    public static final String SHARE_DATA_KEY = "share_data";

    public static final String RES_PREFIX = "Res:";

    /**
     * Keys read by the present-menu and direct-share events; missing or wrongly typed values are
     * mostly treated as "" or null rather than failing.
     */
    public static final String SHARE_TITLE_PARAM = "shareTitle";
    public static final String SHARE_CONTENT_PARAM = "shareContent";

    public static final String SHARE_IMG_URL_PARAM = "shareImgURL";
    public static final String SHARE_IMG_DENTRY_ID_PARAM = "shareImgDentryId";
    public static final String SHARE_IMG_RES_ID_PARAM = "shareImgResId";

    public static final String SHARE_JUMP_WEB_URL_PARAM = "shareJumpWebURL";
    public static final String SHARE_JUMP_CMP_URL_PARAM = "shareJumpCmpURL";
    public static final String SHARE_BIZ_TYPE_PARAM = "shareBizType";
    /**
     * The same string the post-share branch reads as a literal, so both event groups fill the one
     * extend value that ShareComponent keeps.
     */
    public static final String SHARE_EXTEND_PARAM = "shareExtend";


    public static final String INPUT_CONTENT_PARAM = "inputContent";

    public ShareConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
