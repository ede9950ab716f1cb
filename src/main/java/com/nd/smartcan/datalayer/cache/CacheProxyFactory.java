/*
 * Creates CacheProxy instances and sets their cache mode before init. An empty type gives the
 * built-in CacheProxyImpl, a type ending in .js gives an instance of the class set through
 * setJsImplement with the script name passed as js_parser, and any other type is loaded by class
 * name through reflection. Each init method sets the mode (list, detail or left unchanged) and
 * then calls init with the HTTP wrapper and API.
 */
package com.nd.smartcan.datalayer.cache;

import android.annotation.SuppressLint;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Api数据层代理生产类
 *
 */
@SuppressLint("DefaultLocale")
public class CacheProxyFactory {
    /**
     * Registered classes, keyed by lowercased type name.
     */
    private static Map<String, Object> mCacheProxyClassList = new HashMap<>();

    /**
     * Class instantiated for .js types; it must be set before such a type is requested.
     */
    private static Class<?> mJsImplement;

    public CacheProxyFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("unchecked")
    protected static CacheProxy getInstance(String type) {
        CacheProxy instance = null;
        if (StringUtils.isEmpty(type)) {
            instance = new CacheProxyImpl();
        } else {
            if (type.endsWith(".js")) {
                try {
                    // If mJsImplement is unset or cannot be instantiated, the exception is caught
                    // and logged, and getInstance returns null.
                    instance = (CacheProxy) mJsImplement.newInstance();
                    //参数传递
                    instance.setOptionalParam("js_parser", type);
                } catch (Exception e) {
                    Logger.e(CacheProxyFactory.class, "invalid cacheproxy js implement");
                }
            } else {
                Class<?> mDecoratedObjectType = getCacheProxyClass(type);

                try {
                    // For an unknown class name getCacheProxyClass returns null, so newInstance
                    // throws; the catch logs it and getInstance returns null.
                    instance = (CacheProxy) mDecoratedObjectType.newInstance();
                } catch (Exception e) {
                    Logger.e(CacheProxyFactory.class, "Create CacheProxy instance for type:" + type);
                }
            }
        }

        return instance;
    }

    /** 
     * @Title: initListRequestWithHttpWrapper 
     * @Description: 通过 api 和 http 初始化
     * @param api 请求的api
     * @param httpClient 请求http
     */ 
    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper httpClient, Api api) {
        return initListRequestWithHttpWrapper(httpClient, api, null);
    }

    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper httpClient, Api api, String type) {
        CacheProxy instance = getInstance(type);

        instance.setCacheMode(CacheMode.listCache);
        instance.init(httpClient, api);
        return instance;
    }

    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper httpClient, Api api) {
        return initDetailRequestWithHttpWrapper(httpClient, api, null);
    }

    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper httpClient, Api api, String type) {
        CacheProxy instance = getInstance(type);

        instance.setCacheMode(CacheMode.detailCache);
        instance.init(httpClient, api);
        return instance;
    }

    /** 
     * @Title: initWithHttpWrapper 
     * @Description: 通过 api 和 http 初始化
     * @param api 请求的api
     * @param httpClient 请求http
     */ 
    public static CacheProxy initWithHttpWrapper(HttpWrapper httpClient, Api api) {
        return initWithHttpWrapper(httpClient, api, null);
    }

    public static CacheProxy initWithHttpWrapper(HttpWrapper httpClient, Api api, String type) {
        //条件判断
        CacheProxy instance = getInstance(type);
        instance.init(httpClient, api);

        return instance;
    }

    public static void setJsImplement(Class<?> type) {
        mJsImplement = type;
    }

    public static Class<?> getCacheProxyClass(String type) {
        Class<?> mDecoratedObjectType = null;

        try {
            // type must be a fully qualified class name; an unknown name is logged as a warning
            // and null is returned.
            mDecoratedObjectType = Class.forName(type);
        } catch (ClassNotFoundException e) {
            Logger.w(CacheProxyFactory.class, "" + e.getMessage());
        }

        return mDecoratedObjectType;
    }

    public static void registerCacheProxyClass(String type, Class<?> obj) {
        // Keys are lowercased, so registering "Foo" and then "foo" keeps one entry, holding the
        // later class.
        mCacheProxyClassList.put(type.toLowerCase(), obj);
    }

}
