package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * @Description 收藏应用活动的对外popview初始化管理类。
 */
public class WebViewManager {

    // 调用点击事件时携带的附加信息，键值
    public static final String KEY_EXTEND_MSG = "key_menu_extend_message";

    //跳链地址，键值
    public static final String KEY_CURRENT_URL = "key_current_url";
    /**
     * Click events of the copy and open-with items; registMenu stores them under KEY_EVENT_NAME
     * and registMenuEvent binds a handler to each.
     */
    public static final String EVENT_NAME_COPY = "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY";
    public static final String EVENT_NAME_OPEN_WITH = "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";

    /**
     * ***********************************************************************************
     * AppFactory跳链使用，内部为映射关系
     */
    // 跳链，参数key:  菜单id字串，以','分隔开的字符串
    public static final String PARAM_MENU_IDS = "_maf_menu_ids=";

    //跳链，参数key: 下载事件
    public static final String PARAM_DOWNLOAD_EVENT_NAME = "_maf_down_start_event_name=";
    /**
     * As with the other PARAM_ keys, the trailing '=' lets a value be appended directly after the
     * key.
     */
    public static final String PARAM_LEFT_BUTTON = "_maf_left_button=";
    public static final String PARAM_WEBVIEW_TITLE = "_maf_webview_title=";

    //AppFactory事件，键值，保存点击菜单项的id，文字内容，图标，事件名键值
    public static final String KEY_MENU_ID = "key_menu_id";
    public static final String KEY_MENU_NAME = "key_menu_name";
    public static final String KEY_MENU_ICON = "key_menu_icon";
    public static final String KEY_EVENT_NAME = "key_menu_click_event_name";

    //附件下载事件名
    public static final String COLLECTION_WEB_URL_DOWNLOAD_EVENT_NAME =
            "collection_web_url_download_event_name";

    //重新加载注册事件名
    public static final String APPFACTORY_WEBCOM_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";

    /**
     * 注册自定义popmenu的事件名
     */
    public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";


    // 刷新条目id
    public static final String MENU_ID_RELOAD = "collection_web_view_menu_reload";
    //复制链接条目id
    public static final String MENU_ID_COPY = "collection_web_view_menu_copy";
    //使用浏览器打开条目id
    public static final String MENU_ID_OPEN_WITH = "collection_web_view_menu_open_with";

    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";


    /**
     * Registers the three menu items first and then the handlers for their click events; the
     * Context must resolve the item label strings.
     */
    public static void init(Context appContext){
        registMenu(appContext);
        registMenuEvent(appContext);
    }

    public static void openUrl(Context ctx, String url){
        openUrl(ctx, url,
                MENU_ID_RELOAD,
                MENU_ID_COPY,
                MENU_ID_OPEN_WITH);
    }

    public static void openUrl(Context ctx, String url, String... menuIDs){
        // A null context or empty URL returns without navigating.
        if(ctx == null || TextUtils.isEmpty(url)){
            return;
        }
        if(!url.startsWith(PREFIX_HTTP)&& !url.startsWith(PREFIX_HTTPS)){
            url = PREFIX_HTTP + url;
        }
        AppFactory.instance().goPage(ctx, combineParams(url, menuIDs));
    }

    public static String combineParams(String url, String... menuIDs){
        String result = "";
        if(TextUtils.isEmpty(url)){
            return result;
        }
        result = url;
        result += generateMenuStr(url, menuIDs);
        // Passing result rather than url matters: once the menu string has added '?', the download
        // parameter must start with '&'.
        result += generateParams(result);
        return result;
    }

    public static String generateMenuStr(String url, String... menuids){
        String result = "";
        // With no ids the menu parameter is left out entirely rather than sent empty.
        if(TextUtils.isEmpty(url) || menuids == null || menuids.length == 0){
            return result;
        }
        String seperator = "?";
        if(url.contains("?")){
            seperator = "&";
        }
        StringBuilder sb = new StringBuilder(seperator + PARAM_MENU_IDS);
        for(String id : menuids){
            sb.insert(sb.length(), id +",");
        }
        // Drops the comma left after the last id, e.g. "x,y," becomes "x,y".
        sb.delete(sb.length() - 1, sb.length());
        result = sb.toString();
        return result;
    }

    public static String generateParams(String url){
        String result = "";
        if(TextUtils.isEmpty(url)){
            return result;
        }

        StringBuilder sb = new StringBuilder();
        if(url.contains("?")){
            sb.append("&");
        }else{
            sb.append("?");
        }
        sb.append(PARAM_DOWNLOAD_EVENT_NAME);
        sb.append(COLLECTION_WEB_URL_DOWNLOAD_EVENT_NAME);
        result = sb.toString();

        return result;
    }

    /**
     * 注册打开的AppFactory popmenu
     * @param ctx
     */
    public static void registMenu(Context ctx){
        MapScriptable reloadMap =new MapScriptable();
        reloadMap.put(KEY_MENU_ID, MENU_ID_RELOAD);
        reloadMap.put(KEY_MENU_NAME, ctx.getString(R.string.collections_refresh));
        reloadMap.put(KEY_EVENT_NAME, APPFACTORY_WEBCOM_RELOAD_EVENT_NAME);
        MapScriptable copyMap =new MapScriptable();
        copyMap.put(KEY_MENU_ID, MENU_ID_COPY);
        copyMap.put(KEY_MENU_NAME, ctx.getString(R.string.collections_copy_link));
        copyMap.put(KEY_EVENT_NAME, EVENT_NAME_COPY);
        MapScriptable openWithMap =new MapScriptable();
        openWithMap.put(KEY_MENU_ID, MENU_ID_OPEN_WITH);
        openWithMap.put(KEY_MENU_NAME, ctx.getString(R.string.collections_open_with_browser));
        openWithMap.put(KEY_EVENT_NAME, EVENT_NAME_OPEN_WITH);
        // Each item is sent as its own EVENT_REGISTER_APPFACTORY_MENU event, in the order reload,
        // copy, open with browser.
        AppFactory.instance().triggerEvent(ctx, EVENT_REGISTER_APPFACTORY_MENU, reloadMap);
        AppFactory.instance().triggerEvent(ctx, EVENT_REGISTER_APPFACTORY_MENU, copyMap);
        AppFactory.instance().triggerEvent(ctx, EVENT_REGISTER_APPFACTORY_MENU, openWithMap);
    }

    /**
     * 注册打开的Appfactory样式中的pomenu的点击事件
     * @param ctx
     */
    public static void registMenuEvent(Context ctx){
        // Only the copy and open-with events get handlers here, named by the strings dealMenuCopy
        // and dealMenuOpenWith; the reload item's event is not bound in this method.
        AppFactory.instance().registerEvent(ctx, EVENT_NAME_COPY, "",
                "dealMenuCopy", true);
        AppFactory.instance().registerEvent(ctx, EVENT_NAME_OPEN_WITH, "",
                "dealMenuOpenWith", true);
    }

}
