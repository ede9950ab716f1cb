/*
 * Static helpers for the cache tables. They convert field names to and from column names by
 * swapping "." with "__", infer a column-type map from one row of data, and read lastSeq from a
 * request without ever returning null.
 */
package com.nd.smartcan.frame.smtDao.cache;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.smtDao.DaoRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 辅助类
 */

public final class CacheDbUtils {

    private static final String TAG = CacheDbUtils.class.getSimpleName();

    public CacheDbUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 用接口数据来解析返回类型
     *
     * @param pJson 一行数据的map
     * @param encryptMap 加密字段
     * @return map 键为字段名,值为字段类型
     */
    public static Map<String, String> guessDict(Map<String, Object> pJson, Map<String, String> encryptMap) {
        // A null row only logs a warning and returns null, so callers must check for it. An empty
        // row gives an empty map.
        Map<String, String> dict = null;

        if (pJson == null) {
            Logger.w(TAG, "guessDict : param can not be null");
        } else {
            dict = new HashMap<>();
            Set<String> keys = pJson.keySet();
            // Encrypted fields always become varchar, whatever type their value has. For example,
            // the row {age=3, score=1.5, a.b="x"} with encryptMap {age} gives {age=varchar,
            // score=double, a__b=varchar}.
            boolean shouldCheck = (encryptMap != null && !encryptMap.isEmpty());

            for (String key : keys) {

                if (shouldCheck && encryptMap.containsKey(key)) {
                    //加密字段
                    dict.put(toDbField(key), CacheConstants.COLUMN_TYPE_VARCHAR);
                    continue;
                }

                Object val = pJson.get(key);
                // Only exact Integer and Double values get numeric types. A Long, Float, Boolean
                // or null value falls through to varchar.
                if (val instanceof Integer) {
                    dict.put(toDbField(key), CacheConstants.COLUMN_TYPE_INT);
                } else if (val instanceof Double) {
                    dict.put(toDbField(key), CacheConstants.COLUMN_TYPE_DOUBLE);
                } else {
                    dict.put(toDbField(key), CacheConstants.COLUMN_TYPE_VARCHAR);
                }
            }
        }
        return dict;
    }

    /**
     * 数据库表字段替换.
     * @param pField 数据库表字段
     * @return 替换后字段
     */
    public static String toDbField(String pField) {
        // For example, "user.name" becomes "user__name". A null input passes through as null.
        return pField != null ? pField.replace(".", "__") : null;
    }

    /**
     * 取得lastSeq.
     *
     * @param pRequest 请求
     * @return lastSeq
     */
    @NonNull
    public static String getLastSeq(DaoRequest pRequest) {
        // Returns "" when the request, its extendInfo or the lastSeq entry is missing, so the
        // result is never null.
        String lastSeq = "";
        if (pRequest != null && pRequest.extendInfo() != null) {
            lastSeq = pRequest.extendInfo().get(CacheConstants.kInfoFieldLastSeq);
            if (lastSeq == null) {
                lastSeq = "";
            }
        }
        return lastSeq;
    }

    /**
     * 数据库表字段还原.
     *
     * @param pField 数据库表字段
     * @return 还原后字段
     */
    public static String formDbField(String pField) {
        // This is not an exact inverse of toDbField. A field that already contains "__", such as
        // "a__b", is left unchanged by toDbField but comes back from this method as "a.b".
        return pField != null ? pField.replace("__", ".") : null;
    }
}
