package com.nd.component.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.WindowManager;

import com.nd.component.MainContainerConstant;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.ent.EntMobClickAgentUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Helpers of the main container: the tab a guest may open, colours, the soft input mode, the
 * saved tab settings and the analytics events.
 */
public final class MainComponentUtils {

    private static final String PREFS = "main_component";
    /** When the app's code was first loaded: the start of the start-time reports. */
    private static final long sBeginTimeMills = System.currentTimeMillis();

    private MainComponentUtils() {
    }

    public static long getBeginTimeMills() {
        return sBeginTimeMills;
    }

    /**
     * The tab to open: the given one when it needs no sign-in, else the first that needs none,
     * else -1.
     */
    public static int getAllowGuestTabIndex(int index, List<ITabInfo> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            return MainContainerConstant.TAB_ALLOW_GUEST_NO_FOUND;
        }
        if (index >= 0 && index < tabs.size() && !ProtocolUtils.needAuthCheck(tabs.get(index).getPageUri())) {
            return index;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (!ProtocolUtils.needAuthCheck(tabs.get(i).getPageUri())) {
                return i;
            }
        }
        return MainContainerConstant.TAB_ALLOW_GUEST_NO_FOUND;
    }

    public static void sentDataAnalyticsEvent(Context context, String operateName, Object operateParam) {
        EntMobClickAgentUtil.sentDataAnalyticsEvent(context, operateName, operateParam);
    }

    /** "#RRGGBB" or "#AARRGGBB" as a colour. */
    public static int getColorFromHex(String hex) {
        String color = hex.trim();
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /** The soft input mode a setting names ("adjustResize", "adjustPan", "stateHidden" ...), or -1. */
    public static int getWindowSoftInputMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return -1;
        }
        int result = 0;
        for (String part : mode.split("\\|")) {
            String name = part.trim();
            if ("adjustResize".equals(name)) {
                result |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            } else if ("adjustPan".equals(name)) {
                result |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            } else if ("adjustNothing".equals(name)) {
                result |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            } else if ("stateHidden".equals(name)) {
                result |= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            } else if ("stateVisible".equals(name)) {
                result |= WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            } else if ("stateAlwaysHidden".equals(name)) {
                result |= WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            }
        }
        return result == 0 ? -1 : result;
    }

    /** The page id of the configuration: an empty id, or one it holds no page for, is the default tab page. */
    public static String getOptimizePageId(String pageId) {
        return TextUtils.isEmpty(pageId) || AppFactory.instance().getConfigManager().getPageConfigBean(pageId) == null
                ? MainContainerConstant.DEFAULT_TAB_PAGE_ID : pageId;
    }

    /** The url of the page with its parameters decoded, to open as a page of its own. */
    public static String resetUrlParam(PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        String url = pageUri.getPageUrl();
        if (params == null || params.isEmpty()) {
            return url;
        }
        int query = url.indexOf('?');
        StringBuilder builder = new StringBuilder(query >= 0 ? url.substring(0, query) : url);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator).append(param.getKey()).append('=').append(ProtocolUtils.URLDecoder(param.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    /** The page with the parameters appended. */
    public static String parseMap2UriStr(Map<String, Object> param, String page) {
        if (page == null || param == null || param.isEmpty()) {
            return page;
        }
        StringBuilder builder = new StringBuilder(page);
        char separator = page.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        return builder.toString();
    }

    /** The page of a tab that shows a web address, or "" for other tabs. */
    public static String dealWithWebTab(IConfigBean bean, String groupName, int index) {
        String page = bean.getProperty(groupName, index, MainContainerConstant.KEY_CONFIG_PAGE);
        return page != null && (page.startsWith("http://") || page.startsWith("https://")) ? page : "";
    }

    /** The group of the page's configuration as JSON text, or "" when the page has none. */
    public static String getAllItemConfig(Context context, String pageId, String groupName) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getPageConfigBean(pageId);
        if (bean == null) {
            return "";
        }
        try {
            JSONArray items = new JSONObject(bean.toJsString()).optJSONArray(groupName);
            return items == null ? "" : items.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** A tab setting the user saved, or "". */
    public static String getStringFromStorage(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean isRelease(Context context) {
        return ConfigUtils.isRelease(context);
    }
}
