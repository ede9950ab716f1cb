/*
 * Carries the outcome of a data-layer call: source, status code, success flag, message, a
 * cache-expired flag, a parsed JSON result, and optional rows and global values taken from cache.
 * The JSON result is read on demand. getListResult picks the row list out of it and getGlobal
 * collects every value that is not a list, each of them optionally as a deep copy. Responses are
 * made through the Builder, and newBuilder() reopens one for edits. The cached list, the cached
 * map and the parser object are passed by reference in both directions.
 */
package com.nd.smartcan.frame.smtDao;

import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * response响应类，具体见字段注释
 */
public final class DaoResponse {
    /** 远程服务的结果源 */
    private final String source;
    /** 结果代码 */
    private final int code;
    /** 是否成功 */
    private final boolean isSuccess;
    /** 其它 */
    private final String otherMessage;
    /** json解析工具类 */
    private final Json2Std json;
    /** 标识缓存是否过期 */
    private final boolean isCacheExpire;
    /** 返回结果集缓存 */
    private final List<Map<String, Object>> cacheListData;
    /** 返回全局参数缓存 */
    private final Map<String, Object> cacheGlobalData;


    /**
     * 构造函数
     *
     * @param builder
     */
    DaoResponse(Builder builder) {
        // Lists and maps are kept by reference, so later changes the caller makes to them show
        // through this response.
        this.source = builder.source;
        this.json = builder.json;
        this.code = builder.code;
        this.isSuccess = builder.isSuccess;
        this.otherMessage = builder.otherMessage;
        this.isCacheExpire = builder.isCacheExpire;
        this.cacheListData = builder.cacheListData;
        this.cacheGlobalData = builder.cacheGlobalData;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取 Response源
     *
     * @return Response的源头由哪来
     */
    @Nullable
    public String source() {
        return this.source;
    }

    /**
     * 通信状态码
     *
     * @return HTTP通信返回的状态码
     */
    public int code() {
        return this.code;
    }

    /**
     * 是否请求成功
     *
     * @return true: 成功
     * false: 失败
     */
    public boolean isSuccess() {
        return this.isSuccess;
    }

    /**
     * 其它信息
     *
     * @return 其它信息
     */
    public String otherMessage() {
        return this.otherMessage;
    }

    /**
     * 获取一个新的Builder对象
     *
     * @return DaoResponse的构造器
     */
    public DaoResponse.Builder newBuilder() {
        return new DaoResponse.Builder(this);
    }


    /**
     * 获取缓存中结果集
     * @return 缓存结果集
     */
    public List<Map<String, Object>> getCacheListResult() {
        return cacheListData;
    }

    /**
     * 获取缓存中全局参数
     * @return 缓存全局参数
     */
    public Map<String, Object> getCacheGlobal() {
        // Removes _last_seq by default.
        return getCacheGlobal(true);
    }

    /**
     * 获取缓存中全局参数，返回数据支持可选择是否过过虑字段
     * @param filterColumn 是否过过虑字段 _last_seq
     * @return 缓存全局参数
     */
    public Map<String, Object> getCacheGlobal(boolean filterColumn) {
        // Returns null when the cached map is null or empty. With filtering, it returns a new
        // HashMap holding the same values minus _last_seq, leaving the cached map untouched.
        // Without filtering, it returns the cached map itself.
        Map<String, Object> ret = null;

        if (cacheGlobalData != null && cacheGlobalData.size() != 0) {
            if (filterColumn) {
                ret = new HashMap<>();
                ret.putAll(cacheGlobalData);
                ret.remove("_last_seq");
            } else {
                ret = cacheGlobalData;
            }
        }
        return ret;
    }

    /**
     * 接口缓存是否过期了
     * @return true：过期了 ，false 没有过期
     */
    public boolean isCacheExpire() {
        return isCacheExpire;
    }

    /**
     * 返回List 数据
     * @return List 数据
     */
    @Nullable
    public List<Map<String, Object>> getListResult() {
        // No deep copy is made on this path.
        return getListResult(false);
    }

    /**
     * 返回List 数据
     * <p>
     *     由于返回结果如果是Map格式,就不清楚返回的结果是有多少个Key,
     *     本代码会取第一个值为List的Key的数据返回，没有则把整个Map作为一条数据返回
     * </p>
     * @param isCopyData true:返回数据为克隆数据，不会影响缓存里数据
     * @return
     */
    @Nullable
    public List<Map<String, Object>> getListResult(boolean isCopyData) {
        // Gathers candidate rows from the JSON, then keeps only the Map elements. Returns null for
        // missing or invalid JSON, when there are no candidates, and when the deep copy fails.
        // Returns an empty list when candidates exist but none of them is a Map.
        List<Object> listObj = new ArrayList<>();


        if (json != null && json.isValidJson()) {
            if (json.isMap()) {
                Map<String, Object> mapData = json.getResultMap();
                if (mapData != null && mapData.size() > 0) {
                    Set<String> keys = mapData.keySet();
                    boolean isSetData = false;
                    // Only the first List value, in the map's own key order, is used, and the loop
                    // then stops. For example, {"items":[{"id":1},{"id":2}],"total":2} gives two
                    // rows, while {"id":5} has no list and becomes one row holding the whole map.
                    for (String key : keys) {
                        Object obj = mapData.get(key);
                         if (obj instanceof List) {
                             listObj.addAll((List)obj);
                             isSetData = true;
                             Log.d("DaoResponse", "getListResult, add Key =" + key);
                             break;
                         }
                    }

                    if (!isSetData) {
                        listObj.add(mapData);
                    }

                }

            } else {
                // A JSON array result contributes its elements directly.
                listObj.addAll(json.getResultArray());
            }
        }
        List<Map<String, Object>> returnData = new ArrayList<>();
        if (listObj.size() > 0) {
            for (Object element : listObj) {
                // Null and non-Map elements are logged and dropped instead of failing the whole
                // call.
                if (element == null) {
                    Logger.w("DaoResponse", "element is null");
                    continue;
                }
                if (!(element instanceof Map)) {
                    Logger.w("DaoResponse",
                            "list 里面存储的不是 Map<String, Object> 类型 " +  element.toString() );
                    continue;
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) element;
                returnData.add(item);
            }
        } else {
            return null;
        }
        try {
            // With isCopyData, Tools.deepCopy clones the rows. An IOException or
            // ClassNotFoundException from it leads to null, not to the uncopied rows.
            return isCopyData?Tools.deepCopy(returnData):returnData;
        }
        catch (IOException e) {
            Logger.w(getClass().getSimpleName(), "catch IOException : " + e.getMessage());
        }
        catch (ClassNotFoundException e) {
            Logger.w(getClass().getSimpleName(), "catch ClassNotFoundException : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取  全局参数，即不是LIST的参数
     * @return 参数MAP
     */
    public Map<String, Object> getGlobal() {
        return getGlobal(false);
    }

    /**
     * 获取   全局参数，即不是LIST的参数
     * @param isCopyData true:返回数据为克隆数据，不会影响缓存里数据
     * @return 参数MAP
     */
    public Map<String, Object> getGlobal(boolean isCopyData) {
        // Starts from an empty map, so without copying the result is never null. An array result
        // or a missing result gives an empty map.
        Map<String, Object> temp =  new HashMap<String, Object>();

        if (json != null&& json.isMap()) {
            Map<String, Object> mapData = json.getResultMap();
            if (mapData != null && mapData.size() > 0) {
                Set<String> keys = mapData.keySet();
                for (String key : keys) {
                    Object obj = mapData.get(key);
                    // Every value that is not a List is kept, including nested maps and nulls. For
                    // example, {"items":[...],"total":2,"page":1} gives {total=2, page=1}.
                    if (!(obj instanceof List)) {
                        temp.put(key, obj);
                        Log.d("DaoResponse", "getGlobal, add Key =" + key);

                    }
                }
            }
        }
        Map<String, Object> ret = temp;
        if (isCopyData) {
            // The map is wrapped in a one-element list so the same Tools.deepCopy used for rows
            // can clone it. Any failure, or a result of any other size, gives null.
            List<Map<String, Object>>  returnData = new ArrayList<>();
            returnData.add(temp);
            List<Map<String, Object>> cloneData = null;
            try {
                cloneData = Tools.deepCopy(returnData);
            }
            catch (IOException e) {
                Logger.w(getClass().getSimpleName(), "catch IOException : " + e.getMessage());
            }
            catch (ClassNotFoundException e) {
                Logger.w(getClass().getSimpleName(), "catch ClassNotFoundException : " + e.getMessage());
            }
            if (cloneData != null && cloneData.size() == 1) {
                ret = cloneData.get(0);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * want delete IDs
     * @return want delete IDs
     */
    public String getWantDeletes() {
        // Returns the delete_items value as text through toString, whatever its type. Returns null
        // when the result is not a map or the key is absent.
        if (json != null&& json.isMap()) {
            Map<String, Object> mapData = json.getResultMap();
            if (mapData != null ) {
                Object deletes = mapData.get("delete_items");
                if (deletes!= null) {
                    return deletes.toString();
                }
            }
        }
        return null;
    }

    /**
     * 服务端产生的时间戳
     * @return 服务端产生的时间戳，取不到时返回0
     */
    public long getResponseTick() {
        // Reads update_time and parses its text with 0 as the fallback. For example, "12345" gives
        // 12345L, while a missing or unparsable value stays 0.
        long responseTick = 0;
        if (json != null && json.isMap()) {
            Map<String, Object> mapData = json.getResultMap();
            if (mapData != null) {
                Object update_time = mapData.get("update_time");
                if (update_time != null) {
                    responseTick = StringUtils.parseStringToLong(update_time.toString(),0L);
                }
            }
        }
        return responseTick;
    }
    /**
     * builder构造，用于具体返回结果构造使用
     */
    public static class Builder {
        /** 来源 */
        String source;
        /** Json解析工具 */
        Json2Std json;
        /** 返回代码 */
        int code;
        /** 是否成功 */
        boolean isSuccess;
        /** 其它 */
        String otherMessage;
        /** 缓存是否过期 */
        boolean isCacheExpire = false;
        /** 缓存中的List类型的结果 */
        List<Map<String, Object>> cacheListData;
        /** 缓存中的Global类型的结果 */
        Map<String, Object> cacheGlobalData;

        // 构造函数
        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Copies every field by reference, including the Json2Std and the cache collections, so
         * the new response shares them with the old one.
         */
        public Builder(DaoResponse response) {
            this.source = response.source;
            this.json = response.json;
            this.isSuccess = response.isSuccess;
            this.otherMessage = response.otherMessage;
            this.code = response.code;
            this.isCacheExpire = response.isCacheExpire;
            this.cacheListData = response.cacheListData;
            this.cacheGlobalData = response.cacheGlobalData;
        }

        public DaoResponse.Builder isCacheExpire(boolean isCacheExpire) {
            this.isCacheExpire = isCacheExpire;
            return this;
        }

        public DaoResponse.Builder cacheListData(List<Map<String, Object>> list) {
            this.cacheListData = list;
            return this;
        }

        public DaoResponse.Builder cacheGlobalData(Map<String, Object> global) {
            this.cacheGlobalData = global;
            return this;
        }
        /**
         * 设置结果来源
         * @param source  来源
         * @return 返回Builder 方便链式编程
         */
        public DaoResponse.Builder source(String source) {
            this.source = source;
            return this;
        }

        /**
         * 设置Json结果
         * @param json  Json 解析结果
         * @return 返回Builder 方便链式编程
         */
        public DaoResponse.Builder json(Json2Std json) {
            this.json = json;
            return this;
        }

        /**
         * 设置code
         * @param code  code
         * @return 返回Builder 方便链式编程
         */
        public DaoResponse.Builder code(int code) {
            this.code = code;
            return this;
        }

        /**
         * 是否请求成功
         * @param isSuccess  是否成功
         * @return 返回Builder 方便链式编程
         */
        public DaoResponse.Builder isSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
            return this;
        }

        /**
         * other Message
         * @param otherMessage  other Message
         * @return 返回Builder 方便链式编程
         */
        public DaoResponse.Builder otherMessage(String otherMessage) {
            this.otherMessage = otherMessage;
            return this;
        }

        /**
         * 获取一个Response响应
         * @return 响应
         */
        public DaoResponse build() {
            return new DaoResponse(this);
        }
    }
}
