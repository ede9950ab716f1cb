package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.Protocol.CommonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Parsing of page urls (protocol://plugin/page?param), routing, the answers of the JS bridges and
 * other helpers of the app factory protocols.
 */
public final class ProtocolUtils {

    private static final String TAG = "ProtocolUtils";
    private static final String PROTOCOL_SEPARATOR = "://";
    /** The parameter that numbers several open instances of one page. */
    private static final String PARAM_SEQ = "seq";
    /** The page attribute that lets a page open without a signed-in user. */
    private static final String ALLOW_GUEST = "_allow_guest";
    /** The parameter that asks an asynchronous event to wait until every listener is done. */
    private static final String PARAM_WAIT_DOWN = "_maf_wait_down";
    private static final String LOGIN_PAGE = "login_page";
    private static final String DEFAULT_LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";

    /** The command that runs once the user has signed in (see {@link #runLoginCommand()}). */
    private static ApfCommand sLoginCommand;

    private ProtocolUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The id of a component: its namespace and name joined by a dot. */
    public static String getComId(String namespace, String name) {
        return namespace + "." + name;
    }

    /** The answer of a JS bridge call that failed: {"result":false,"message":...}. */
    public static String getErrorMessage(boolean result, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("message", message);
        } catch (JSONException e) {
            Logger.w(TAG, "getErrorMessage " + e.getMessage());
        }
        return json.toString();
    }

    public static String getSuccessMessage(boolean result) {
        return getSuccessMessage(result, null, null);
    }

    /** The answer of a JS bridge call that succeeded: {"result":true, key:value}. */
    public static String getSuccessMessage(boolean result, String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            if (key != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            Logger.w(TAG, "getSuccessMessage " + e.getMessage());
        }
        return json.toString();
    }

    /** The answer of a JS bridge call that succeeded with a value: {key:value}. */
    public static String getSuccessMessage(String key, Object value) throws JSONException {
        return new JSONObject().put(key, value).toString();
    }

    /** The performance record of one step (onInit, afterInit, an event) of a component. */
    public static String getPerInfo(String step, String componentId, boolean isMain, String beginTimeMills) {
        long begin = 0;
        try {
            begin = Long.parseLong(beginTimeMills);
        } catch (NumberFormatException e) {
            Logger.w(TAG, "getPerInfo begin time " + beginTimeMills);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("step", step);
            json.put("component", componentId);
            json.put("main", isMain);
            json.put("begin", begin);
            json.put("cost", System.currentTimeMillis() - begin);
        } catch (JSONException e) {
            Logger.w(TAG, "getPerInfo " + e.getMessage());
        }
        return json.toString();
    }

    // ---- page urls ----

    public static String parseProtocol(String url) {
        if (isEmpty(url)) {
            return null;
        }
        int index = url.indexOf(PROTOCOL_SEPARATOR);
        return index > 0 ? url.substring(0, index) : null;
    }

    /** The url without its protocol: "cmp://a.b/page?x=1" gives "a.b/page?x=1". */
    public static String parseUrlWithoutProtocal(String url) {
        if (isEmpty(url)) {
            return url;
        }
        int index = url.indexOf(PROTOCOL_SEPARATOR);
        return index >= 0 ? url.substring(index + PROTOCOL_SEPARATOR.length()) : url;
    }

    /** "plugin/page" of the url, without parameters or fragment. */
    private static String getPath(String url) {
        String rest = parseUrlWithoutProtocal(url);
        if (rest == null) {
            return null;
        }
        int end = rest.length();
        int query = rest.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = rest.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return rest.substring(0, end);
    }

    /** The component id of the url: "cmp://a.b/page" gives "a.b". */
    public static String parsePlugin(String url) {
        if (parseProtocol(url) == null) {
            return null;
        }
        String path = getPath(url);
        int slash = path.indexOf('/');
        return slash >= 0 ? path.substring(0, slash) : path;
    }

    /** The page of the url: "cmp://a.b/page?x=1" gives "page"; a url without page gives "". */
    public static String parsePageName(String url) {
        if (parseProtocol(url) == null) {
            return null;
        }
        String path = getPath(url);
        int slash = path.indexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : "";
    }

    public static String parsePageSeq(String url) {
        Map<String, String> params = parseParam(url);
        return params == null ? null : params.get(PARAM_SEQ);
    }

    /** The url without its "seq" parameter. */
    public static String parseUrlWithoutSeqParam(String url) {
        if (isEmpty(url) || url.indexOf('?') < 0) {
            return url;
        }
        int query = url.indexOf('?');
        StringBuilder kept = new StringBuilder();
        for (String pair : url.substring(query + 1).split("&")) {
            if (pair.length() == 0 || pair.equals(PARAM_SEQ) || pair.startsWith(PARAM_SEQ + "=")) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        return kept.length() == 0 ? url.substring(0, query) : url.substring(0, query) + "?" + kept;
    }

    /** The parameters after "?" (up to a "#"), values kept as written; null when there are none. */
    public static Map<String, String> parseParam(String url) {
        if (isEmpty(url)) {
            return null;
        }
        int query = url.indexOf('?');
        if (query < 0) {
            return null;
        }
        String params = url.substring(query + 1);
        int fragment = params.indexOf('#');
        if (fragment >= 0) {
            params = params.substring(0, fragment);
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : params.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map.isEmpty() ? null : map;
    }

    public static String URLDecoder(String value) {
        if (value == null) {
            return null;
        }
        try {
            return java.net.URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger.w(TAG, "URLDecoder " + e.getMessage());
            return value;
        }
    }

    public static String UriDecode(String value) {
        return value == null ? null : Uri.decode(value);
    }

    // ---- routes ----

    /**
     * The url a route sends this url to: the route's destination, with the url's parameters, or
     * the url itself when no route holds it.
     */
    public static String getPageRoute(String url, Map<String, RouteBean> routeMap) {
        if (isEmpty(url)) {
            return null;
        }
        if (routeMap == null || routeMap.isEmpty()) {
            return url;
        }
        String protocol = parseProtocol(url);
        String key = protocol + PROTOCOL_SEPARATOR + getPath(url);
        RouteBean route = routeMap.get(key);
        if (route == null || isEmpty(route.getDestinationUrl())) {
            return url;
        }
        int query = url.indexOf('?');
        String destination = route.getDestinationUrl();
        if (query >= 0) {
            destination += (destination.indexOf('?') >= 0 ? "&" : "?") + url.substring(query + 1);
        }
        Logger.d(TAG, "route " + url + " to " + destination);
        return destination;
    }

    public static PageUri goPageRoute(String url, Map<String, RouteBean> routeMap) {
        String route = getPageRoute(url, routeMap);
        return route == null ? null : new PageUri(route);
    }

    /**
     * Whether the page needs a signed-in user: none while a user is signed in, else every page
     * whose page attributes do not set _allow_guest.
     */
    public static boolean needAuthCheck(PageUri pageUri) {
        if (pageUri == null || AppFactory.instance().getUid() != -1) {
            return false;
        }
        if (!"cmp".equals(pageUri.getProtocol())) {
            return false;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            return false;
        }
        IConfigBean bean = configManager.getPageAttributesBean(pageUri.getPageUrl(), "");
        return bean == null || !"true".equals(bean.getProperty(ALLOW_GUEST, "false"));
    }

    /**
     * Opens the sign-in page (the "login_page" of the config, else the UC component's); the
     * command runs once the sign-in is reported through {@link #runLoginCommand()}.
     */
    public static void goLogin(Context context, ApfCommand command, boolean clearTop) {
        sLoginCommand = command;
        String loginPage = AppFactory.instance().getEnvironment(LOGIN_PAGE, DEFAULT_LOGIN_PAGE);
        if (isEmpty(loginPage)) {
            loginPage = DEFAULT_LOGIN_PAGE;
        }
        if (clearTop) {
            loginPage += (loginPage.indexOf('?') >= 0 ? "&" : "?") + "_clear_top=true";
        }
        AppFactory.instance().goPage(context == null ? AppFactory.instance().getApplicationContext() : context, loginPage);
    }

    /** Runs the command that waited for a sign-in, once. */
    public static void runLoginCommand() {
        ApfCommand command = sLoginCommand;
        sLoginCommand = null;
        if (command != null) {
            try {
                command.execute();
            } catch (Exception e) {
                Logger.w(TAG, "runLoginCommand " + e.getMessage());
            }
        }
    }

    // ---- events ----

    /** Whether an event named "protocols@name" goes to the given protocol. */
    public static boolean isShouldEventSend(String eventName, String protocol) {
        return CommonUtils.isEventSend(CommonUtils.getEventProtocol(eventName), protocol);
    }

    /** The event name without its protocols: "cmp@react@refresh" gives "refresh". */
    public static String deleteEventNamePre(String eventName) {
        return CommonUtils.getEventName(eventName);
    }

    public static boolean isWaitDown(Map param) {
        if (param == null) {
            return false;
        }
        Object wait = param.get(PARAM_WAIT_DOWN);
        return wait != null && ("true".equalsIgnoreCase(wait.toString()) || "1".equals(wait.toString()));
    }

    /** Whether the component class itself (not ComponentBase) declares the method. */
    public static boolean isOverrideComponentBase(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null && c != ComponentBase.class && c != Object.class; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                if (method != null) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return false;
    }

    // ---- app ----

    public static int getDrawableId(Context context, String name) {
        if (context == null || isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The folder of a component's own data under the app's files. */
    public static String getDataDir(Context context, String folder) {
        if (context == null) {
            return null;
        }
        File dir = isEmpty(folder) ? context.getFilesDir() : new File(context.getFilesDir(), folder);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.w(TAG, "getDataDir cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /** The app's language, such as "zh-CN". */
    public static String getLocalConfig() {
        String language = AppFactory.instance().getAppLanguageType();
        if (isEmpty(language)) {
            language = ConfigUtils.getCurrentSystemLanguage(true);
        }
        return language;
    }

    /** Follows a change of the system language with the app's language. */
    public static void configurationLocalChange(Configuration newConfig) {
        if (newConfig == null || newConfig.locale == null || !AppFactory.instance().isInited()) {
            return;
        }
        Logger.i(TAG, "configurationLocalChange " + ConfigUtils.getCurrentSystemLanguage(true));
        AppFactory.instance().getLangBeforeInit(AppFactory.instance().getApplicationContext());
    }

    /** Whether the url was a command that changed the log level; no page url is one. */
    public static boolean changeLogLevel(Context context, String url) {
        return false;
    }

    /** The debug tool opens through the main component's "develop" page; no url opens it here. */
    public static boolean openDevTool(Context context, String url) {
        return false;
    }

    public static void doExitApplication() {
        Logger.i(TAG, "exit application");
        Process.killProcess(Process.myPid());
    }
}
