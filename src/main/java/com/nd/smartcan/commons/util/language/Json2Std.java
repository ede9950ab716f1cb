/*
 * Wraps a pluggable JSON parser. A factory set through setJson2StdFactory supplies the
 * per-instance IJson2Std that parses the string given to the constructor, and optionally a shared
 * ObjectMapper. The factory must be set before any instance is built. Without it, or for null or
 * empty JSON, the instance holds no parser and its queries answer false or null.
 */
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.utilsimp.language.IJson2Std;
import com.nd.smartcan.commons.utilsimp.language.IJson2StdFactory;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * @描述 封装json操作的类
 *
 * @note 该类需要配合第三方插件使用：
 *
 * com.fasterxml.jackson.core;
 * com.fasterxml.jackson.annotation;
 * com.fasterxml.jackson.databind;
 */
public class Json2Std {
    private static String TAG = Json2Std.class.getSimpleName();
    /**
     * Static and shared by every instance; replacing it affects only instances constructed
     * afterwards and later getObectMapper calls.
     */
    private static IJson2StdFactory sJson2StdFactory;
    private IJson2Std mIJson2Std;
    public static void setJson2StdFactory(IJson2StdFactory f) {
        sJson2StdFactory = f;
    }
    public Json2Std(String orginJson) {

        if (sJson2StdFactory == null)
        {
            Logger.e(TAG, "Json2StdFactory is null");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        else 
        {
            if (!StringUtils.isEmpty(orginJson)) {
                mIJson2Std = sJson2StdFactory.newIJson2Std();
                if (mIJson2Std != null) {
                    mIJson2Std.setJsonString(orginJson);
                }
                else
                {
                    Logger.e(TAG, "mJson2StdFactory.newIJson2Std() is null");
                }
            }
        }
    }

    /**
     * Ignores its argument and only logs a warning.
     */
    @Deprecated
    public static void setIJson2Std(IJson2Std iJson2Std) {
        Logger.w(TAG, "not support setIJson2Std(IJson2Std json2Std) method" );
    }


    /**
     * @描述 获得ObjectMapper对象
     *
     * @return com.fasterxml.jackson.databind.ObjectMapper 对象
     */
    public static ObjectMapper getObectMapper() {
        ObjectMapper objectMapper = null;
        if (sJson2StdFactory != null) {
            objectMapper = sJson2StdFactory.getObjectMapper();
        }

        // Without a factory mapper, a new ObjectMapper is built on every call. It uses the default
        // time zone, ignores unknown properties when reading and leaves out null fields when
        // writing.
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            objectMapper.setTimeZone(TimeZone.getDefault());
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }

        return objectMapper;
    }

    /**
     * This and the queries below delegate to the parser, giving false or null when the constructor
     * created none.
     */
    public boolean isMap() {
        return mIJson2Std == null ? false : mIJson2Std.isMap();
    }
    public boolean isValidJson() {
        return mIJson2Std == null ? false : mIJson2Std.isValidJson();
    }
    public List<Object> getResultArray() {
        return mIJson2Std == null ? null : mIJson2Std.getResultArray();
    }

    public Map<String, Object> getResultMap() {
        return mIJson2Std == null ? null : mIJson2Std.getResultMap();
    }
}
