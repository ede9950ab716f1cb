/*
 * Search widget helpers: trimming a list to a section's item limit, building a per-user cache key,
 * and shortening tag text with a suffix.
 */
package com.nd.sdp.android.common.search_widget.util;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框的相关工具类
 */
public class SearchWidgetUtil {

    private SearchWidgetUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取对应对象类型的数据
     *
     * @param data   原始数据集合
     * @param maxLen 对应的分组中保留的条目数
     */
    public static <T> List<T> wrapSectionData(final List<T> data, int maxLen) {
        List<T> adjustData = new ArrayList<>();
        // The returned list is always new, so changing it leaves data unchanged. With 5 items and
        // maxLen 3 it keeps items 0 to 2. A negative maxLen makes subList throw.
        boolean isAllDataEnough = data.size() > maxLen;
        if (isAllDataEnough) {
            adjustData.addAll(data.subList(0, maxLen));
        } else {
            adjustData.addAll(data);
        }
        return adjustData;
    }

    /**
     * 获取搜索框的持久化缓存Uri
     * 固定搜索域_用户uid
     */
    public static String getSearchWidgetUri() {
        String uid = "";
        // Any exception while reading the current user's uid is swallowed, and the key then uses
        // the default suffix.
        try {
            uid = UCManager.getInstance().getCurrentUser().getUser().getUid() + "";
        }catch (Exception e){

        }
        if (TextUtils.isEmpty(uid)) {
            uid = "default";
        }
        return "SearchWidget_" + uid;
    }
    
    /**
     * 格式化搜索Tag文本,超过指定的长度进行截断并增加指定后缀
     * 
     * @param text 待格式化的文本
     * @param appendixOfEllipsis 截断后追加的后缀
     * @param length 保留字符的长度
     */
    public static String formatTagString(String text, String appendixOfEllipsis, int length) {
        ParamUtils.checkNotLessThan(length , 0 , "count <= 0 is illegal");
        // Length counts chars. A 10-char text with length 4 and suffix "..." becomes its first 4
        // chars plus "...". Text at or under length is returned unchanged.
        if (text.length() > length) {
            text = text.substring(0, length) + appendixOfEllipsis;
        }
        return text;
    }
}
