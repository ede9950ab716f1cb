/*
 * Resolves a plugin page address into a concrete page address, using the
 * "/app/page_controller.json" map loaded through AppFactory's JSON factory. parsePlugin picks the
 * list of matcher items whose key is a prefix of the incoming URL. It walks those items and asks
 * getMatchUrl whether each item's "match" conditions hold for the URL's parameters. The first item
 * that matches supplies its "page" address. refactUriParam then copies over any incoming
 * parameters that the page address does not already carry. All methods are static and hold no
 * state between calls.
 */
package com.nd.smartcan.appfactory.virtual;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlugInUtils {

    public PlugInUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when the page is null, when no config key prefixes its URL, or when no item
     * matches. Otherwise it returns the chosen item's "page" with the incoming parameters merged
     * in.
     */
    public static String parsePlugin(PageUri sourceUrl) {
        if (sourceUrl == null) {
            return null;
        }
        Map<String, Object> plugins = AppFactory.instance().getJsonFactory().getMapByPath("/app/page_controller.json");
        List<Map<String, Object>> matcherList = null;
        Iterator<Map.Entry<String, Object>> it = plugins.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            // Matching is a plain string prefix test against the whole page URL, query included.
            // The first entry in the map's iteration order that matches wins, and the rest are not
            // examined.
            if (sourceUrl.getPageUrl().startsWith(entry.getKey())) {
                // Each config value must be a list of maps shaped like getTestPluginData's output;
                // any other value type fails this cast.
                matcherList = (List<Map<String, Object>>) entry.getValue();
                break;
            }
        }
        if (null == matcherList) {
            return null;
        }
        Iterator<Map<String, Object>> matchIte = matcherList.iterator();
        // Items are tried in list order, so more specific items must come first. An item whose
        // "match" is empty always matches, and any item after it is never reached.
        while (matchIte.hasNext()) {
            Map<String, Object> matchItem = matchIte.next();
            // A null item aborts the whole lookup with null rather than skipping to the next item.
            if (null == matchItem) {
                Logger.e(PlugInUtils.class,
                        "page_controllers.json error. Must containe one matcher item, plugin url:" + sourceUrl);
                return null;
            }

            String uri = getMatchUrl(matchItem, sourceUrl.getParam());
            if (TextUtils.isEmpty(uri)) {
                continue;
            }

            uri = refactUriParam(uri, sourceUrl.getParam());

            return uri;
        }

        return null;
    }

    /**
     * 重新编辑Uri参数，把原始参数加上去
     */
    private static String refactUriParam(String strOriginalUri, Map<String, String> param) {
        Uri originalUri = Uri.parse(strOriginalUri);
        Uri.Builder builder = originalUri.buildUpon();

        // With no parameters the address is only re-serialised through Uri, without being changed.
        if (null == param || param.isEmpty()) {
            return builder.toString();
        }

        Iterator<Map.Entry<String, String>> paramIte = param.entrySet().iterator();
        Map.Entry<String, String> iter;
        while (paramIte.hasNext()) {
            iter = paramIte.next();
            String uriParam = originalUri.getQueryParameter(iter.getKey());
            // A key already present in the page address keeps the page's value. Only keys the page
            // lacks are appended.
            if (null == uriParam) {
                builder.appendQueryParameter(iter.getKey(), iter.getValue());
            }
        }

        return builder.toString();
    }

    /**
     * 根据原始路径与匹配串获取匹配后的路径
     *
     * @param matcherItem 匹配串
     * @param paramMap 实参
     * @return 匹配后的路径
     */
    private static String getMatchUrl(Map<String, Object> matcherItem, Map<String, String> paramMap) {
        if (null == matcherItem) {
            return null;
        }
        Object matchObject = matcherItem.get("match");
        String uri = (String) matcherItem.get("page");

        // An item with no conditions matches any URL and returns its page even when the URL has no
        // parameters. An item with conditions can never match a URL that has no parameters.
        boolean isMatchEmpty = (null == matchObject || ((Map) matchObject).isEmpty());
        boolean isParamMapEmpty = (null == paramMap || paramMap.isEmpty());

        // 匹配串为空时直接返回page，实参为空时无法匹配
        if (isMatchEmpty || isParamMapEmpty) {
            if (isMatchEmpty) {
                return uri;
            }
            return null;
        }

        Map<String, String> map = (Map) matchObject;
        StringBuilder builder = new StringBuilder(uri);
        Iterator<String> keyIte = map.keySet().iterator();
        String key;
        boolean b = true;
        while (keyIte.hasNext()) {
            key = String.valueOf(keyIte.next());
            // Every key in "match" must be present among the URL parameters, and both values are
            // compared after Uri.decode. A match value "a%20b" therefore equals a parameter "a b".
            // The first missing key or unequal value returns null.
            if (paramMap.containsKey(key)) {
                String realValue = Uri.decode(paramMap.get(key));
                String matchValue = Uri.decode(map.get(key));
                b = realValue.equals(matchValue);
                if (!b) {
                    return null;
                }
            } else {
                return null;
            }
        }

        // When all conditions hold, the item's "page" string is returned as is.
        return builder.toString();
    }

    /**
     * 获取TestData的数据
     *
     * @return JSONObject
     */
    private static JSONObject getTestData() {
        JSONObject json = new JSONObject();
        try {

            JSONArray array = new JSONArray();
            String pageUrl1 = "react://com.nd.apf.react.native.widget/news--news_detail--board.55af3825a3101762a54cef72--id.592571baa310bb361ac8d61d";
            String pageUrl2 = "react://com.nd.apf.react.native.widget/news--news_detail--board.55af3825a3101762a54cef72";
            String pageUrl3 = "react://com.nd.apf.react.native.widget/news--news_detail";

            JSONObject match1 = new JSONObject();
            match1.put("id", "592571baa310bb361ac8d61d");
            match1.put("board", "55af3825a3101762a54cef72");

            JSONObject match2 = new JSONObject();
            match2.put("board", "55af3825a3101762a54cef72");

            JSONObject match3 = new JSONObject();

            array.put(getTestPluginData(pageUrl1, match1));
            array.put(getTestPluginData(pageUrl2, match2));
            array.put(getTestPluginData(pageUrl3, match3));
            json.put("plugin://news/news_detail", array);

            array = new JSONArray();
            String pageUrl4 = "react://com.nd.apf.react.native.widget/news--news_list--query.%E8%85%BE%E8%AE%AF%E8%A7%86%E9%A2%91--id.123";
            String pageUrl5 = "react://com.nd.apf.react.native.widget/news--news_list";

            JSONObject match4 = new JSONObject();
            match4.put("id", "123");
            match4.put("query", "%E8%85%BE%E8%AE%AF%E8%A7%86%E9%A2%91");

            JSONObject match5 = new JSONObject();

            array.put(getTestPluginData(pageUrl4, match4));
            array.put(getTestPluginData(pageUrl5, match5));
            json.put("plugin://news/news_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取PluginData的数据
     *
     * @param pageUrl plugin对应的配置的pageUrl
     * @param matchJson plugin对应的配置的match
     * @return JSONObject
     * @throws JSONException
     */
    private static JSONObject getTestPluginData(String pageUrl, JSONObject matchJson) throws JSONException {
        // Builds one matcher item: "page" holds the target address and "match" holds the parameter
        // values that must be present.
        JSONObject json = new JSONObject();
        json.put("page", pageUrl);
        json.put("match", matchJson);
        return json;
    }
}
