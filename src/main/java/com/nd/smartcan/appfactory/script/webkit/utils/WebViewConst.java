/*
 * Gathers the string keys, values and path pieces that the web container code shares: extra names
 * for opening pages, navigation bar and menu parameter keys, menu event names and built-in menu
 * ids, and folder names joined with File.separator so they match the running platform. Every
 * member is static, only isUseX5 is non-final, and the private constructor keeps the class from
 * being instantiated. MenuType is the one nested type, and it pairs each menu kind with a
 * lowercase string.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

/**
 * WebView常量类
 */
public final class WebViewConst {

    /**
     * Unlike every other field here, this flag is neither final nor volatile. Any code can change
     * it for the whole process, and a change made on one thread is not guaranteed to be visible on
     * another.
     */
    public static boolean isUseX5 = true;

    /**
     * com.android.web.crash.sample 这个路径显示的是：
     * 当前程序在/data/data下的data_path下
     */
    public static final String DATA = "data";
    /**
     * DATA and DATA_PATH hold bare folder names, with no separator or base directory attached.
     */
    public static final String DATA_PATH = "data_path";

    /**
     * This is also the first segment of FILE_STORAGE_RELATIVE_PATH below, so renaming it moves
     * that path too.
     */
    public static final String APP_FACTORY = "app_factory";

    /**
     * 在sdcard下的文件路径，会因不同手机和ROM或版本有所变化，不提供常量字符串拼接的方式
     */
    // 状态栏样式信息，供静态资源存放和读取使用
    public static final String PUBLIC = "public";

    //存放H5 js native等非动态资源的路径
    public static final String LOCAL_DYNAMIC_FOLDER = "dynamic-style";

    //nd-dynamic的拦截路径，android平台拦截比较粗暴，就以子串的方式进行拦截
    public static final String INTERCEPT_KEY_DYNAMIC = "style" + File.separator + "nd-dynamic";

    /**
     * js打开NEWSE系列页面需要用到的变量
     */
    public final static String WANT_LOAD_URL = "wantLoadURL";
    public final static String RESULT_CODE = "resultCode";
    public final static String REQUEST_CODE = "requestCode";
    public final static String KEY_NOT_REPEAT_ACTIVITY = "not_repeat_activity";
    /**
     * Shares the "_maf_android_" prefix with CACHE_OPEN, while the other parameter keys in this
     * class use just "_maf_".
     */
    public static final String KEY_ADDITIONAL_HTTP_HEADERS = "_maf_android_http_headers";

    /**
     * CONTAINER_TYPE is the key, and CONTAINER_REACT and CONTAINER_H5 are the two values for it
     * defined in this class.
     */
    public final static String CONTAINER_TYPE = "type";
    public final static String CONTAINER_REACT = "react";
    public final static String CONTAINER_H5 = "h5";


    //导航栏控制参数对应的key
    public static final String maf_left_button = "_maf_left_button";
    public static final String maf_btn_ids = "_maf_btn_ids";
    public static final String maf_webview_title = "_maf_webview_title";
    public static final String maf_menu_ids = "_maf_menu_ids";
    public static final String maf_down_start_event_name = "_maf_down_start_event_name";


    //传递中linkedhashmap中各组的key值
    public static final String key_down_start_url = "key_down_start_url";
    public static final String key_down_start_user_agent = "key_down_start_user_agent";
    public static final String key_down_start_content_disposition = "key_down_start_content_disposition";
    public static final String key_down_start_mimetype = "key_down_start_mimetype";
    public static final String key_down_start_content_length = "key_down_start_content_length";

    //状态栏前景色
    public static final String MAF_STATUSBAR_TEXTCOLOR = "_maf_statusbar_textcolor";

    /**
     * LEFT_BUTTON is the key, and LEFT_BUTTON_BACK, LEFT_BUTTON_NONE and LEFT_BUTTON_CLOSE are its
     * values.
     */
    public static final String LEFT_BUTTON = "left_button";
    /** 返回按钮 */
    public static final String LEFT_BUTTON_BACK = "back";
    /** 返回和关闭都没有 */
    public static final String LEFT_BUTTON_NONE = "none";
    /** 关闭按钮 */
    public static final String LEFT_BUTTON_CLOSE = "close";

    //菜单 参数
    public static final String MAF_SHOW_PROGRESS_BAR = "_maf_show_progress_bar";

    //点击事件
    public static final String EVENT_MENU_SET_FONT = "event_setFont";
    /**
     * Each event name pairs with a built-in menu id below by suffix, e.g. "event_refresh" with
     * "maf.refresh".
     */
    public static final String EVENT_MENU_REFRESH = "event_refresh";
    public static final String EVENT_MENU_COPY = "event_copyUrl";
    public static final String EVENT_MENU_OPEN_WITH_BROWSER = "event_openWithBrowser";

    //菜单类型
    public static final String MENU_ALL = "all";

    /**
     * MENU_ALL ("all") is not one of these constants; only "basic" and "full" map to a MenuType.
     */
    public enum MenuType {
        /** 基础菜单 */
        BASIC("basic"),
        /** 全部菜单 */
        FULL("full");

        private String value;
        private MenuType(String value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        /**
         * Returns the lowercase string, "basic" or "full", whereas name() would give "BASIC" or
         * "FULL".
         */
        public String getValue() {
            return this.value;
        }
    }

    public static final String MAF_BG_TRANSPARENT = "_maf_bg_transparent";

    //菜单键属性 名字、js名字、图标、回调js接口
    public static final String MENU_IDS = "menu_ids";
    public static final String KEY_MENU_NAME = "key_menu_name";
    public static final String KEY_MENU_NAME_ID = "key_menu_name_id";
    public static final String KEY_JS_NAME = "key_js_name";
    /**
     * The constant's name and its string differ here: KEY_MENU_TYPE stores
     * "key_menu_parameter_type", and KEY_EXTEND_URL below stores "key_current_url", so search by
     * constant rather than by string.
     */
    public static final String KEY_MENU_TYPE = "key_menu_parameter_type";
    public static final String KEY_MENU_ID = "key_menu_id";
    public static final String KEY_MENU_ICON = "key_menu_icon";
    public static final String KEY_MENU_ICON_RES_NAME = "key_menu_icon_res_name";
    public static final String KEY_ONCLICK_EVENT_NAME = "key_menu_click_event_name";
    public static final String KEY_CALLBACK_EVENT_NAME = "key_menu_activity_callback_event_name";
    public static final String KEY_JS_OBJECT = "key_js_object";
    /**
     * Unlike its neighbours, this value has no "key_" prefix.
     */
    public static final String KEY_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";
    public static final String KEY_EXTEND_MSG = "key_menu_extend_message";
    public static final String KEY_EXTEND_URL = "key_current_url";
    public static final String KEY_CURRENT_FAVICON = "key_current_favicon";
    public static final String KEY_CURRENT_TITAL = "key_current_title";

    //内置菜单
    public static final String MENU_MORE = "_maf_menu";
    /**
     * Built-in ids use a "maf." prefix, while MENU_MORE uses "_maf_".
     */
    public static final String MENU_SET_FONT = "maf.setFont";
    public static final String MENU_REFRESH = "maf.refresh";
    public static final String MENU_COPY = "maf.copyUrl";
    public static final String MENU_OPEN_WITH_BROWSER = "maf.openWithBrowser";

    public static final String COMPONENT_ID = "component_id";

    public static final String WEBVIEW_TITLE = "webview_title";


    /**
     * Versions are held as strings, so any check compares text such as "53" rather than numbers.
     */
    public static final String CHROMIUM_VERSION_53 = "53";

    public static final String CHROMIUM_VERSION_54 = "54";

    public static final String MAF_NAVIGATIONBAR_BACKGROUNDCOLOR = "_maf_navigationbar_backgroundcolor";

    public static final String MAF_NAVIGATIONBAR_TEXTCOLOR = "_maf_navigationbar_textcolor";

    public static final String MAF_SHOW_NAVIGATIONBAR = "_maf_show_navigationbar";

    public static final String SYMANTEC_CERTIFICATE = "Symantec";
    public static final String GEOTRUST_CERTIFICATE = "GeoTrust";
    public static final String THAWTE_CERTIFICATE = "Thawte";

    public static final String CACHE_OPEN = "_maf_android_temp_cache_open";

    /**android 启动后需要延迟初始化X5的机型名字*/
    public static final String[] X5_INIT_PREVENT_LIST = {"MIX 2", "MI 5", "R9s"};

    /**http在字符串中的通用字符*/
    public static final String HTTP = "http";

    /**file在字符串中的通用字符*/
    public static final String FILE = "file:";

    /**h5应用目录*/
    public static final String H5_APP = "h5_app/";


    //文件夹相对位置
    public static final String FILE_STORAGE_RELATIVE_PATH = APP_FACTORY + File.separator + "h5_app";

    /**
     * Four Bridge.require statements joined by "\n", with no newline after the last one, in the
     * order webcontainer, sdp.webcontainer, sys, sdp.sys.
     */
    public static final String INJECT_BRIDGE = "Bridge.require('webcontainer');\n" +
            "Bridge.require('sdp.webcontainer');\n" +
            "Bridge.require('sys');\n" +
            "Bridge.require('sdp.sys');";

    //防止外部实例化
    private WebViewConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
