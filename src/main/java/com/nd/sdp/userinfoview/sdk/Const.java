/*
 * Holds the SDK's shared constants: cache lifetimes, the per-request uid limit, storage file
 * names, HTTP header and event names, and the integer codes for cache and callback status. Nested
 * holder classes group the API path and the status codes. The private constructor keeps the class
 * from being instantiated.
 */
package com.nd.sdp.userinfoview.sdk;

public final class Const {

    public static final String UNKNOWN_HOST = "unknown_host";
    public static final String INVALID_DENTRY_ID = "-1";
    public static final int MAX_REQUEST_UID_COUNT = 20;
    public static final int DEFAULT_EXPIRATION_SECOND = 60 * 60 * 24;  // 24hours
    public static final String NORMAL_REFRESH_TYPE = "normal";// 默认刷新类型
    public static final int INVALID_UID = -1; // 非法UID值
    /**
     * Millisecond form of the default lifetime: 1000 × 86,400 s = 86,400,000 ms, and the 1000L
     * literal makes the product a long.
     */
    public static final long EXPIRE_DURATION = 1000L * DEFAULT_EXPIRATION_SECOND;
    // common
    public static final String SEPARATOR = "@@";// 分隔符
    public static final String TAG_PREFIX = "UIV"; // 控制台打印的tag显示前缀
    public static final String SP_FILE = "user-info-view"; // sp缓存文件
    /**
     * Format pattern whose %d slot takes an integer, so formatting it with 3 gives
     * "interception_log_list_3".
     */
    public static final String SP_INTERCEPTION_LOG = "interception_log_list_%d"; // 记录拦截响应
    public static final String KEY_NEW_LANG = "new_lang";
    public static final String COMPONENT_ID = "com.nd.sdp.component.userinfo-view-single-app";
    public static final String PLATFORM = "Android"; // 平台标识


    //api
    public static final class Api {
        /**
         * The ${component} and ${platform} placeholders are literal text here and must be replaced
         * before the path can be used.
         */
        public static final String USER_INFO = "/users/${component}/infos/actions/query?platform=${platform}";

        private Api() {
        }
    }

    //数据状态
    public @interface DataStatusEnum {
    }

    //回调数据状态
    public @interface DataCallbackStatusEnum {
    }

    //缓存数据状态
    public static final class CacheDataStatus {
        /**
         * These codes are plain ints, so nothing here stops a caller from passing an int outside
         * this set.
         */
        public static final int NO_CACHE = 0; // 无缓存
        public static final int CACHE_EXPIRE = 1; //缓存已过期
        public static final int NORMAL = 2; //正常缓存
        public static final int NO_DATA = 3; //无数据
    }

    public static final class DataCallbackStatus {
        public static final int NORMAL = 0;
        public static final int NO_REFRESH = 1;//缓存数据无需刷新
    }

    private Const() {
    }

    public static final String HTTP_HEAD_SDK_POM_VERSION = "uivs-pom-version"; // pom 版本号
    public static final String HTTP_HEAD_SDK_GIT_REVERSION = "uivs-git-revision"; // git 提交版本号
    public static final String HOST = "host"; // host
    // 事件
    public static final String EVENT_CLICK_PERSON_AVATAR = "uv_on_click_person_avatar"; // 点击头像
    public static final String EVENT_CLICK_PERSON_AVATAR_PRE = "uiv_click_avatar_pre"; // 点击头像前
    public static final String EVENT_CLICK_PERSON_AVATAR_PRE_RESULT = "uiv_click_avatar_pre_result"; // 点击头像前的返回结果
    public static final String EVENT_KEY_COMPONENT = "component";
    public static final String EVENT_KEY_UID = "uid";
    public static final String PROPERTY_CACHE_EXPIRATION_SECOND = "uv_cache_expiration_second";
}
