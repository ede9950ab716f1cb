/*
 * Builds JavaScript source strings that a WebView runs to talk to a page's Bridge object.
 * getPageInfo joins several script constants into one program: helpers that collect page icons, a
 * scanDocumentModel function that reads the title, URL, description and icons, and
 * getContentModel, which merges any window.contentModel over the scan. The script from
 * sendMessageToNative comes last and hands the merged model, plus native-supplied fields, to
 * Bridge.sendMessageToNative. The order of the pieces matters because each piece calls functions
 * or objects defined by an earlier piece. The remaining methods wrap callback ids and messages, or
 * page show and hide hooks, in short Bridge or window calls.
 */
package com.nd.smartcan.webview;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.Map;

public class JsMethodUtil {
    private static final String TAG = "JsMethodUtil";

    /**
     * Defines the global FaviconsInstance, whose getAll returns an object mapping each icon href
     * to a type number from 0 to 3. The 'rel~=' selector matches any link whose rel list contains
     * the token icon, so 'shortcut icon' links count as ICON here. If no link matches, the only
     * entry is the origin's /favicon.ico mapped to GUESS. Both scanDocumentModel variants call
     * this object, so it must be evaluated before them.
     */
    public static final String JS_BASIC_IMAGES_ = "var FaviconsInstance = function() {\n" +
            "    // These integers should be kept in sync with the IconType raw-values\n" +
            "    var ICON = 0;\n" +
            "    var APPLE = 1;\n" +
            "    var APPLE_PRECOMPOSED = 2;\n" +
            "    var GUESS = 3;\n" +
            "    \n" +
            "    var Favicons = {\n" +
            "    selectors: { \"link[rel~='icon']\": ICON,\n" +
            "        \"link[rel='apple-touch-icon']\": APPLE,\n" +
            "        \"link[rel='apple-touch-icon-precomposed']\": APPLE_PRECOMPOSED\n" +
            "    },\n" +
            "    init: function() {\n" +
            "        \n" +
            "    },\n" +
            "    getAll: function() {\n" +
            "        var res = {}\n" +
            "        var foundIcons = false\n" +
            "        \n" +
            "        for (selector in this.selectors) {\n" +
            "            var icons = document.querySelectorAll(selector)\n" +
            "            if (icons.length) {\n" +
            "                res = {}\n" +
            "            }\n" +
            "            for (var i = 0; i < icons.length; i++) {\n" +
            "                var href = icons[i].href;\n" +
            "                res[href] = this.selectors[selector];\n" +
            "                foundIcons = true\n" +
            "            }\n" +
            "        }\n" +
            "        \n" +
            "        // If we didn't find anything in the page, look to see if a favicon.ico file exists for the domain\n" +
            "        if (!foundIcons) {\n" +
            "            var href = document.location.origin + \"/favicon.ico\";\n" +
            "            res[href] = GUESS;\n" +
            "        }\n" +
            "        \n" +
            "        return res;\n" +
            "    }\n" +
            "    }\n" +
            "    return Favicons;\n" +
            "}();\n" +
            "\n";

    /**
     * Defines the global IconsInstance, which uses a separate numbering (GUESS is 5, not 3).
     * getAll returns an object keyed by type number, each value an array of {url, size?} entries
     * in document order. size is set only when the link has a sizes attribute. With no matches the
     * result is {5: [{url: origin + '/favicon.ico'}]}.
     */
    public static final String JS_FULL_IMAGES_ = "var IconsInstance = function() {\n" +
            "    // These integers should be kept in sync with the IconType raw-values\n" +
            "    var ICON = 0;\n" +
            "    var APPLE = 1;\n" +
            "    var APPLE_PRECOMPOSED = 2;\n" +
            "    var SHORTCUT_ICON = 3;\n" +
            "    var BOOKMARK = 4;\n" +
            "    var GUESS = 5;\n" +
            "    \n" +
            "    var Favicons = {\n" +
            "    selectors: {\n" +
            "        \"link[rel='icon']\": ICON,\n" +
            "        \"link[rel='apple-touch-icon']\": APPLE,\n" +
            "        \"link[rel='apple-touch-icon-precomposed']\": APPLE_PRECOMPOSED,\n" +
            "        \"link[rel='shortcut icon']\": SHORTCUT_ICON,\n" +
            "        \"link[rel='bookmark']\": BOOKMARK\n" +
            "    },\n" +
            "    init: function() {\n" +
            "        \n" +
            "    },\n" +
            "    getAll: function() {\n" +
            "        var res = {};\n" +
            "        var foundIcons = false;\n" +
            "        \n" +
            "        for (selector in this.selectors) {\n" +
            "            var icons = document.querySelectorAll(selector);\n" +
            "            if (icons.length) {\n" +
            "                iconsFound = [];\n" +
            "                for (var i = 0; i < icons.length; i++) {\n" +
            "                    var href = icons[i].href;\n" +
            "                    var iconInfo = {\"url\": href};\n" +
            "                    var size = icons[i].getAttribute(\"sizes\");\n" +
            "                    if (size) {\n" +
            "                        iconInfo[\"size\"] = size;\n" +
            "                    }\n" +
            "                    iconsFound.push(iconInfo);\n" +
            "                    foundIcons = true;\n" +
            "                }\n" +
            "                res[this.selectors[selector]] = iconsFound;\n" +
            "            }\n" +
            "        }\n" +
            "        \n" +
            "        // If we didn't find anything in the page, look to see if a favicon.ico file exists for the domain\n" +
            "        if (!foundIcons) {\n" +
            "            var href = document.location.origin + \"/favicon.ico\";\n" +
            "            res[GUESS] = [{\"url\": href}];\n" +
            "        }\n" +
            "        return res;\n" +
            "    }\n" +
            "    }\n" +
            "    return Favicons;\n" +
            "}();\n" +
            "\n";

    /**
     * Basic page scan returning only key_current_title, key_current_url and key_current_favicon.
     * It depends on FaviconsInstance already being defined.
     */
    public static final String JS_SCAN_DOCUMENT_BASIC = "function scanDocumentModel() {    \n" +
            "    var info = {};\n" +
            "    \n" +
            "    // key_current_title\n" +
            "    var title = document.title;\n" +
            "    info[\"key_current_title\"] = title;\n" +
            "    \n" +
            "    // key_current_url\n" +
            "    var URL = window.location.href;\n" +
            "    info[\"key_current_url\"] = URL;\n" +
            "\n" +
            "\n" +
            "    // key_current_favicon\n" +
            "    info[\"key_current_favicon\"]  = FaviconsInstance.getAll();\n" +
            "\n" +
            "    console.log(info);\n" +
            "\n" +
            "    return info;\n" +
            "}\n" +
            "\n";

    /**
     * Full page scan: it adds title, url, description (the meta description content, or null when
     * that tag is absent) and image to the basic keys. The type constants repeat IconsInstance's
     * numbering and must match it. Each later icon check overwrites image, so the last present
     * type wins: ICON beats APPLE, then APPLE_PRECOMPOSED, then SHORTCUT_ICON, then BOOKMARK, then
     * the GUESS favicon. For example, a page with both apple-touch-icon and bookmark links gets
     * the apple-touch-icon URL. fav_icon is set only in the GUESS case.
     */
    public static final String JS_SCAN_DOCUMENT_FULL = "function scanDocumentModel() {\n" +
            "    var ICON = 0;\n" +
            "    var APPLE = 1;\n" +
            "    var APPLE_PRECOMPOSED = 2;\n" +
            "    var SHORTCUT_ICON = 3;\n" +
            "    var BOOKMARK = 4;\n" +
            "    var GUESS = 5;\n" +
            "    var info = {};\n" +
            "    // titel, key_current_title\n" +
            "    var title = document.title;\n" +
            "    info[\"title\"] = title;\n" +
            "    info[\"key_current_title\"] = title;\n" +
            "    // url, key_current_url\n" +
            "    var URL = window.location.href;\n" +
            "    info[\"url\"] = URL;\n" +
            "    info[\"key_current_url\"] = URL;\n" +
            "    // key_current_favicon\n" +
            "    info[\"key_current_favicon\"]  = FaviconsInstance.getAll();\n" +
            "    // description\n" +
            "    var meta = document.querySelector(\"meta[name='description']\");\n" +
            "    if (meta) {\n" +
            "        meta = meta.getAttribute(\"content\");\n" +
            "    }\n" +
            "    info[\"description\"] = meta;\n" +
            "    // Icons\n" +
            "    var allIcons = IconsInstance.getAll();\n" +
            "    var favIcons = allIcons[GUESS];\n" +
            "    if (favIcons && favIcons[0]) {\n" +
            "        info[\"fav_icon\"] = favIcons[0][\"url\"];\n" +
            "         info[\"image\"] = info[\"fav_icon\"] ;\n" +
            "    }\n" +
            "    var bookmarkIcons = allIcons[BOOKMARK];\n" +
            "    if (bookmarkIcons && bookmarkIcons[0]) {\n" +
            "        info[\"image\"] = bookmarkIcons[0][\"url\"];\n" +
            "    }\n" +
            "    var shortcutIcons = allIcons[SHORTCUT_ICON];\n" +
            "    if (shortcutIcons && shortcutIcons[0]) {\n" +
            "        info[\"image\"] = shortcutIcons[0][\"url\"];\n" +
            "    }\n" +
            "    var appleIconPrecomposed = allIcons[APPLE_PRECOMPOSED];\n" +
            "    if (appleIconPrecomposed && appleIconPrecomposed[0]) {\n" +
            "        info[\"image\"] = appleIconPrecomposed[0][\"url\"];\n" +
            "    }\n" +
            "    var appleIcon = allIcons[APPLE];\n" +
            "    if (appleIcon && appleIcon[0]) {\n" +
            "        info[\"image\"] = appleIcon[0][\"url\"];\n" +
            "    }\n" +
            "    var icons = allIcons[ICON];\n" +
            "    if (icons && icons[0]) {\n" +
            "        info[\"image\"] = icons[0][\"url\"];\n" +
            "    }\n" +
            "    console.log(info);\n" +
            "    return info;\n" +
            "}\n" +
            "\n";

    /**
     * Copies every key of window.contentModel onto the scanned model, so values the page sets
     * itself replace scanned ones with the same key. When contentModel is undefined, the scan is
     * returned unchanged.
     */
    public static final String JS_GET_CONTENT_MODEL = "function getContentModel() {\n" +
            "    var model = scanDocumentModel();\n" +
            "    var customModel = window.contentModel;\n" +
            "    if(customModel != undefined) {\n" +
            "        for(var k in customModel) {\n" +
            "            model[k] = customModel[k];\n" +
            "        }\n" +
            "    }\n" +
            "    return model;\n" +
            "}\n" +
            "\n";

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the line only references the Hack
     * class.
     */
    public JsMethodUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 包装发送Bridge消息
     *
     * @param param Bridge的code参数和相关参数
     * @return Bridge 消息String
     */
    @SuppressWarnings("rawtypes")
    public static String sendMessageToNative(Map param) {
        // A null map gives a null script. getPageInfo checks for null first, so its concatenation
        // never receives this null.
        if (param == null) {
            return null;
        }

        String eventName = "";
        String extMsg = "";
        String key_current_title = "";
        String key_current_url = "";
        String code = "";
        // Each of the five entries becomes an empty string when absent or null, and otherwise
        // becomes its string form through concatenation. Non-string values such as numbers are
        // therefore accepted.
        if (param.get("key_menu_click_event_name") == null) {
            eventName = "";
        } else {
            eventName = "" + param.get("key_menu_click_event_name");
        }
        if (param.get("key_menu_extend_message") == null) {
            extMsg = "";
        } else {
            extMsg = "" + param.get("key_menu_extend_message");
        }
        if (param.get("key_current_title") == null) {
            key_current_title = "";
        } else {
            key_current_title = "" + param.get("key_current_title");
        }
        if (param.get("key_current_url") == null) {
            key_current_url = "";
        } else {
            key_current_url = "" + param.get("key_current_url");
        }
        if (param.get("code") == null) {
            code = "";
        } else {
            code = "" + param.get("code");
        }

        // The script calls getContentModel, so it only works when that function already exists in
        // the page, as it does when getPageInfo prepends the definitions. The four assignments run
        // after the merge. As a result, native values override both the scan and
        // window.contentModel: if the page sets contentModel.key_current_title to 'A' and the map
        // holds 'B', the page receives 'B'. An absent native entry still overwrites the key with
        // an empty string.
        StringBuilder sb = new StringBuilder();
        sb.append("var finalModelParam = " + "getContentModel();\n");
        // Each value passes through StringUtils.addSlashes before it is placed between single
        // quotes in the JavaScript literal.
        sb.append("finalModelParam.key_menu_click_event_name = '" + StringUtils.addSlashes(eventName) + "';\n");
        sb.append("finalModelParam.key_menu_extend_message = '" + StringUtils.addSlashes(extMsg) + "';\n");
        sb.append("finalModelParam.key_current_title = '" + StringUtils.addSlashes(key_current_title)
                + "';\n");
        sb.append("finalModelParam.key_current_url = '" + StringUtils.addSlashes(key_current_url) + "';\n");
        // code is passed as the first Bridge argument and the merged model as the second.
        sb.append("Bridge.sendMessageToNative('" + StringUtils.addSlashes(code) + "', finalModelParam);\n");
        return sb.toString();
    }

    /**
     * 获取js指定document模型数据方法从webview
     *
     * @param param 参数数据
     * @return WebView调用Document模型方法的JS代码
     */
    @SuppressWarnings("rawtypes")
    public static String getPageInfo(Map param) {
        if (param == null) {
            return null;
        }

        // The check is exact and case-sensitive. Any value other than "FULL", including an absent
        // key (which concatenates to "null"), selects the basic scan.
        if (("" + param.get("key_menu_parameter_type")).equals("FULL")) {
            // The full path still includes JS_BASIC_IMAGES_, because the full scan reads
            // FaviconsInstance as well as IconsInstance. Both constants define scanDocumentModel,
            // and only one of them is included per script.
            return JS_BASIC_IMAGES_ + JS_FULL_IMAGES_ + JS_SCAN_DOCUMENT_FULL
                    + JS_GET_CONTENT_MODEL + sendMessageToNative(param);
        } else {
            return JS_BASIC_IMAGES_ + JS_SCAN_DOCUMENT_BASIC + JS_GET_CONTENT_MODEL
                    + sendMessageToNative(param);
        }
    }

    /**
     * Builds a Bridge.callbackSuccess call. The callback id and message are passed through
     * addSlashes and placed in single quotes, as in the other two callback builders.
     */
    public static String toSuccessCallbackString(String callbackId, String message) {
        return "Bridge.callbackSuccess('" + StringUtils.addSlashes(callbackId) + "','"+ StringUtils.addSlashes(message)+"');";
    }

    /**
     * Same shape as the success builder but calls Bridge.callbackFail.
     */
    public static String toErrorCallbackString(String callbackId, String message) {
        return "Bridge.callbackFail('" + StringUtils.addSlashes(callbackId) + "', '"+ StringUtils.addSlashes(message)+"');";
    }

    /**
     * Same shape again but calls Bridge.callbackListen.
     */
    public static String toListenCallbackString(String callbackId, String message){
          return "Bridge.callbackListen('"+ StringUtils.addSlashes(callbackId) +"', '"+StringUtils.addSlashes(message)+"');";
    }

    /**
     * The typeof check makes the script a no-op on pages that do not define window.onPageShow,
     * instead of throwing.
     */
    public static String onActivityResume(){
        return "if (typeof window.onPageShow === 'function') {\n" +
                "    window.onPageShow();\n" +
                "}";
    }

    /**
     * Mirrors onActivityResume for window.onPageHide, with the same typeof guard.
     */
    public static String onActivityPause(){
        return "if (typeof window.onPageHide === 'function') {\n" +
                "    window.onPageHide();\n" +
                "}";
    }
}
