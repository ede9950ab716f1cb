package com.nd.component.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read and write the tab layout: stored lists of page URIs and tab property
 * maps drawn from the "tab" page config.
 */
public final class MainComponentTagsUtils {
    public static final String IMAGE_SELECTED = "image_selected";
    public static final String IMAGE = "image";
    public static final String TEXT = "text";
    public static final String PAGE = "page";
    public static final String STICK = "_stick";
    public static final String IS_NEW = "is_new";
    public static final String SOURCE_URI = "source_uri";
    public static final String IS_GO_PAGE_FOR_RESULT = "is_go_page_for_result";

    public static final int GET_TABS_CODE = 101; // 获取tab的statusCode
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public static final String OPTIONS = "options";
    public static final String ITEMS = "items";
    public static final String SHOW_ITEMS = "show_items";
    public static final String MORE_ITEMS = "more_items";
    public static final String MORE_NEW_COUNT = "more_new_count";
    public static final String PAGE_PARAM = "page_param";

    /**
     * Set to Integer.MAX_VALUE, so the cap in getShowItems never cuts the list and setNewItems
     * always puts matches in showList rather than moreList.
     */
    public static final int MAX_SHOW_NUM = Integer.MAX_VALUE;

    public final static String UTF_8 = "utf-8";

    private MainComponentTagsUtils() {
        // Boolean.FALSE unboxes to false, so the body never runs; the line only keeps a
        // compile-time reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 新增加tab的个数
     */
    public static int getNewTabCount(Context context, String configKey, boolean needShowNewView) {
        // A null context or empty key gives 0 rather than an error.
        if (context == null || TextUtils.isEmpty(configKey))
            return 0;
        String items = MainComponentUtils.getAllItemConfig(context, configKey, MainComponentTagsUtils.ITEMS);
        int count = 0;
        if (TextUtils.isEmpty(items))
            return count;
        // The items string is read but never counted, so every path returns 0.
        return count;
    }

    /**
     * Reads the stored "show_items" JSON array and returns one map per entry; returns null only
     * for a null context, and an empty list when storage is empty or unparsable.
     */
    public static List<HashMap<String, Object>> getShowItems(Context context) {
        if (context == null)
            return null;
        List<HashMap<String, Object>> tempList = new ArrayList<>();
        String jsonStr = MainComponentUtils.getStringFromStorage(context, MainComponentTagsUtils.SHOW_ITEMS);
        JSONArray tempArray = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                tempArray = new JSONArray(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tempArray != null) {
            int len = tempArray.length();
            // A no-op while MAX_SHOW_NUM is Integer.MAX_VALUE, because no array length can exceed
            // it.
            len = (len > MainComponentTagsUtils.MAX_SHOW_NUM)
                    ? MainComponentTagsUtils.MAX_SHOW_NUM : len;
            for (int i = 0; i < len; i++) {
                JSONObject temp = null;
                try {
                    // An entry missing image, text, page or image_selected throws here and is
                    // skipped, so one bad entry drops only itself; _stick defaults to "false" and
                    // is_new to false.
                    temp = tempArray.getJSONObject(i);
                    HashMap<String, Object> itemHashMap = new HashMap<>();
                    itemHashMap.put(MainComponentTagsUtils.IMAGE, temp.getString(MainComponentTagsUtils.IMAGE));
                    itemHashMap.put(MainComponentTagsUtils.TEXT, temp.getString(MainComponentTagsUtils.TEXT));
                    itemHashMap.put(MainComponentTagsUtils.PAGE, temp.getString(MainComponentTagsUtils.PAGE));
                    itemHashMap.put(MainComponentTagsUtils.STICK, temp.optString(MainComponentTagsUtils.STICK, MainComponentTagsUtils.FALSE));
                    itemHashMap.put(MainComponentTagsUtils.IMAGE_SELECTED, temp.getString(MainComponentTagsUtils.IMAGE_SELECTED));
                    itemHashMap.put(MainComponentTagsUtils.IS_NEW, temp.optBoolean(MainComponentTagsUtils.IS_NEW, false));
                    tempList.add(itemHashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempList;
    }

    /**
     * Maps each stored page URI to its tab properties, looking in the "items" group first and then
     * "options"; pages found in neither group are dropped, so the result can be shorter than the
     * stored list.
     */
    public static List<HashMap<String, Object>> getItems(Context context, String configKey) {
        if (context == null || TextUtils.isEmpty(configKey))
            return null;
        List<HashMap<String, Object>> retList = new ArrayList<>();
        String items = MainComponentUtils.getStringFromStorage(context, configKey);
        // Logs the raw stored value under the tag "test" on every call.
        Logger.i("test", " " + configKey  + "  " + items);
        List<String> pageList = null;
        if (!TextUtils.isEmpty(items)) {
            pageList = parseStringFromConfig(items);
        }
        if (pageList != null) {
            for (String page : pageList) {
                HashMap<String, Object> map = getProMapFromConfig(ITEMS, page);
                if (map == null || map.isEmpty())
                    map = getProMapFromConfig(OPTIONS, page);
                if (map != null && !map.isEmpty())
                    retList.add(map);
            }
        }
        return retList;
    }

    /**
     * Same parsing as getShowItems but for "more_items" and with no count cap.
     */
    public static List<HashMap<String, Object>> getMoreItems(Context context) {
        if (context == null)
            return null;
        List<HashMap<String, Object>> tempList = new ArrayList<>();
        String jsonStr = MainComponentUtils.getStringFromStorage(context, MainComponentTagsUtils.MORE_ITEMS);
        JSONArray tempArray = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                tempArray = new JSONArray(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tempArray != null) {
            int len = tempArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject temp = null;
                try {
                    temp = tempArray.getJSONObject(i);
                    HashMap<String, Object> itemHashMap = new HashMap<>();
                    itemHashMap.put(MainComponentTagsUtils.IMAGE, temp.getString(MainComponentTagsUtils.IMAGE));
                    itemHashMap.put(MainComponentTagsUtils.TEXT, temp.getString(MainComponentTagsUtils.TEXT));
                    itemHashMap.put(MainComponentTagsUtils.PAGE, temp.getString(MainComponentTagsUtils.PAGE));
                    itemHashMap.put(MainComponentTagsUtils.STICK, temp.optString(MainComponentTagsUtils.STICK, MainComponentTagsUtils.FALSE));
                    itemHashMap.put(MainComponentTagsUtils.IMAGE_SELECTED, temp.getString(MainComponentTagsUtils.IMAGE_SELECTED));
                    itemHashMap.put(MainComponentTagsUtils.IS_NEW, temp.optBoolean(MainComponentTagsUtils.IS_NEW, false));
                    tempList.add(itemHashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempList;
    }

    /**
     * 获取更多新增的个数
     */
    public static int getNewCountFromMore(Context context) {
        // Counts stored lines that start with "is_new" and that parseStringFromConfig accepts. A
        // line such as "is_newpage:x" is counted.
        int count = 0;
        String items = MainComponentUtils.getStringFromStorage(context, MainComponentTagsUtils.MORE_ITEMS);
        if (!TextUtils.isEmpty(items)) {
            for (String tmp : items.split("\n")) {
                if (tmp.startsWith(IS_NEW) && !parseStringFromConfig(tmp).isEmpty())
                    ++count;
            }
        }
        return count;
    }

    /**
     * 2个secondList，自己直接添加到moreList中的为新增的
     */
    private static int setNewItems(List<String> firstList, List<String> secondList, List<String> thirdList, List<String> showList, List<String> moreList) {
        int count = 0;
        if (firstList != null) {
            int len1 = firstList.size();
            for (int i = 0; i < len1; i++) {
                String pagestr1 = firstList.get(i);
                int len2 = 0;
                int j = 0;
                int k = 0;
                int len3 = 0;
                if (secondList != null) {
                    len2 = secondList.size();
                    for (j = 0; j < len2; j++) {
                        String pagestr2 = secondList.get(j);
                        if (pagestr1.startsWith(MainComponentTagsUtils.IS_NEW)) {
                            // String is immutable and the result is discarded, so pagestr1 keeps
                            // any "is_new" prefix for the comparison below.
                            pagestr1.replaceFirst(MainComponentTagsUtils.IS_NEW, "");
                        }
                        if (TextUtils.equals(pagestr1, pagestr2) && showList != null) {
                            if (showList.size() >= MAX_SHOW_NUM && moreList != null) {
                                moreList.add(pagestr1);
                            } else {
                                showList.add(pagestr1);
                            }
                            break;
                        }
                    }
                }
                if (thirdList != null) {
                    len3 = thirdList.size();
                    for (k = 0; k < len3; k++) {
                        String pagestr3 = thirdList.get(k);
                        if (pagestr3.startsWith(MainComponentTagsUtils.IS_NEW)) {
                            pagestr3.replaceFirst(MainComponentTagsUtils.IS_NEW, "");
                        }
                        if (TextUtils.equals(pagestr1, pagestr3)) {
                            if (moreList != null)
                                moreList.add(pagestr1);
                            break;
                        }
                    }
                }
                //如果本站和本地配置都没有，认为是新增的tab
                if (k == len3 && len2 == j) {
                    if (moreList != null) {
                        count++;
                        pagestr1 = MainComponentTagsUtils.IS_NEW + pagestr1;
                        Logger.i("test", "pagestr1" + pagestr1);
                        moreList.add(pagestr1);
                    }
                }
            }
        }
        return count;
    }

    /**
     * old在前面，如果list中有，重新排列
     */
    private static void reorderItems(List<String> oldList, List<String> list) {
        if (oldList == null || list == null
                || oldList.size() == 0
                || list.size() == 0)
            return;
        List<String> tempList = new ArrayList<>();
        int len2 = list.size();
        // hasPutInNew[k] marks entries of list already placed, so the second pass appends only the
        // leftovers.
        boolean[] hasPutInNew =  new boolean[len2];
        for (int i = 0; i < len2; i++) {
            hasPutInNew[i] = false;
        }

        int len1 = oldList.size();
        for (int i = 0; i < len1; i++) {
            String pagestr1 = oldList.get(i);
            for (int k = 0; k < len2; k++) {
                String pagestr2 = list.get(k);
                if (pagestr2.startsWith(MainComponentTagsUtils.IS_NEW)) {
                    // The result is discarded, so a prefixed entry never equals a plain oldList
                    // entry.
                    pagestr2.replaceFirst(MainComponentTagsUtils.IS_NEW, "");
                }
                if (TextUtils.equals(pagestr1, pagestr2)) {
                    tempList.add(pagestr2);
                    hasPutInNew[k] = true;
                    break;
                }
            }
        }

        for (int i = 0; i < len2; i++) {
            if (!hasPutInNew[i]) {
                tempList.add(list.get(i));
            }
        }

        for (int i = 0; i < len2; i++) {
            // Copying back over list works because tempList should hold exactly len2 entries. If
            // oldList holds duplicates, the same list entry can match twice and tempList grows
            // longer, so its tail is silently dropped.
            list.set(i, tempList.get(i));
        }
    }

    /**
     * Parses newline-separated lines of the form "page:<uri>" or "is_newpage:<uri>" into bare
     * URIs. Other lines, and lines with no ':', are ignored. Empty input returns null, not an
     * empty list.
     */
    public static List<String> parseStringFromConfig(String data) {
        List<String> dataList = null;
        if (!TextUtils.isEmpty(data)) {
            dataList = new ArrayList<>();
            String[] strings = data.split("\n");
            for (String tmp : strings) {
                if (!TextUtils.isEmpty(tmp)) {
                    if (tmp.startsWith("page:") || tmp.startsWith(IS_NEW)) {
                        String[] pages = tmp.split(":");
                        // A line needs at least one ':' followed by text. For example, "page:"
                        // splits to one part and is skipped.
                        if (pages.length > 1) {
                            if (tmp.startsWith("page")) {
                                dataList.add(tmp.replaceFirst("page:", ""));
                            }
                            if (tmp.startsWith(IS_NEW)) {
                                // Here, lines starting with "is_new" but not "is_newpage:" are
                                // added unchanged, prefix included.
                                dataList.add(tmp.replaceFirst("is_newpage:", ""));
                            }
                        }
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * This is the inverse of parseStringFromConfig for plain pages. For example, ["a","b"] becomes
     * "page:a\npage:b\n".
     */
    public static String configList2String(List<String> list) {
        String data = "";
        if (list == null || list.isEmpty())
            return data;
        StringBuilder builder = new StringBuilder();
        for (String str : list) {
            builder.append("page:").append(str).append("\n");
        }
        return builder.toString();
    }

    public static String configList2String(List<String> list, List<Boolean> isNewList) {
        String data = "";
        if (list == null || list.isEmpty())
            return data;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // isNewList must be at least as long as list when it is not null; a null element
            // throws on unboxing.
            if (isNewList != null && isNewList.get(i)) {
                builder.append("is_newpage:").append(list.get(i)).append("\n");
            } else {
                builder.append("page:").append(list.get(i)).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the properties of the last entry in groupName whose built URI equals page, or null
     * when none match. The URI comes from the web tab page when dealWithWebTab yields one, or else
     * from the "page" property, combined with "param".
     */
    public static HashMap<String, Object> getProMapFromConfig(String groupName, String page) {
        HashMap<String, Object> map = null;
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(groupName))
            return map;
        IConfigBean tabConfigBean = AppFactory.instance().getConfigManager().getPageConfigBean("tab");
        if (tabConfigBean != null) {
            int size = tabConfigBean.getGroupItemCount(groupName);
            for (int i = 0; i < size; i++) {
                Map<String, Object> param = tabConfigBean.getPropertyMap(groupName, i, "param");
                String configpage = null;
                String webPage = MainComponentUtils.dealWithWebTab(tabConfigBean, groupName, i);
                if (!TextUtils.isEmpty(webPage))
                    configpage = MainComponentUtils.parseMap2UriStr(param, webPage);
                else
                    configpage = MainComponentUtils.parseMap2UriStr(param, tabConfigBean.getProperty(groupName, i, "page"));
                boolean isnew = false;
                if (page.startsWith(IS_NEW)) {
                    isnew = true;
                    // The stripped string is discarded, so a page with the "is_new" prefix never
                    // matches a config URI, and isnew=true is never returned.
                    page.replaceFirst(IS_NEW, "");
                }

                if(TextUtils.equals(configpage, page)) {
                    map = new HashMap<>();
                    map.put(TEXT, tabConfigBean.getProperty(groupName, i, TEXT));
                    map.put(IMAGE, tabConfigBean.getProperty(groupName, i, IMAGE));
                    map.put(PAGE, tabConfigBean.getProperty(groupName, i, PAGE));
                    map.put(STICK, tabConfigBean.getProperty(groupName, i, STICK));
                    map.put(IMAGE_SELECTED, tabConfigBean.getProperty(groupName, i, IMAGE_SELECTED));
                    map.put(PAGE_PARAM, tabConfigBean.getPropertyMap(groupName, i, "param"));
                    map.put(IS_NEW, isnew);
                }
            }
        }
        return map;
    }
}
