package com.nd.smartcan.appfactory.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Map 类型易用性访问器
 */
@SuppressWarnings("unused")
public class EasyMapVisitor {
    @NonNull
    private final Map<String, Object> map;

    private Object mObjectWant = null;
    private Map<String, Object> currentMap;

    /**
     * 构造函数
     *
     * @param map {@link Map} 
     */
    public EasyMapVisitor(@NonNull Map<String,Object> map) {
        // Example: with {"a":{"b":"x"}}, begin().path("a").path("b").getString() gives "x", and
        // begin().path("a").getMap() gives the inner map.
        this.map = map;
    }

    /**
     * 访问器开始标记，在 {@link #path(String)} 之前需要调用此方法
     *
     * @return this 访问器
     */
    @SuppressWarnings("UnusedReturnValue")
    public EasyMapVisitor begin() {
        // Resets the walk; call before each chain, since path() changes the state.
        currentMap = map;
        mObjectWant = null;
        return this;
    }

    /**
     * 按 key 向下访问一层
     *
     * @param key a key of a map
     * @return this 访问器
     */
    public EasyMapVisitor path(String key) {
        // An empty or null key ends the walk: every getter then returns null.
        if (TextUtils.isEmpty(key)) {
            currentMap = null;
            mObjectWant = null;
        } else if (currentMap != null) {
            Object object = currentMap.get(key);
            if (object instanceof Map) {
                @SuppressWarnings("unchecked") Map<String,Object> tmpMap = (Map<String, Object>) object;
                currentMap = tmpMap;
            } else if (object == null) {
                // Missing key. mObjectWant is already null here, because it is only set together
                // with clearing currentMap.
                currentMap = null;
            } else {
                currentMap = null;
                // A non-map value is the leaf; a further path() call clears it again.
                mObjectWant = object;
            }
        } else {
            currentMap = null;
            mObjectWant = null;
        }
        return this;
    }

    /**
     * get String
     * @return may be null
     */
    @Nullable public String getString() {
        return mObjectWant instanceof String ? (String) mObjectWant : null;
    }

    /**
     * get Integer
     * @return may be null
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Nullable public Integer getInt() {
        // Only Integer values match; Long or Double leaves give null.
        return mObjectWant instanceof Integer ? (Integer) mObjectWant : null;
    }

    /**
     * get Map
     * @return may be null
     */
    @Nullable public final Map<String,Object> getMap() {
        // Null once the walk has reached a leaf or a missing key.
        return currentMap != null ? currentMap : null;
    }

    /**
     * get List
     * @return may be null
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Nullable public List<Object> getList() {
        //noinspection unchecked
        return mObjectWant instanceof List ? (List<Object>) mObjectWant : null;
    }
}
