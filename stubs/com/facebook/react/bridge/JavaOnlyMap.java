/*
 * Keeps put values in one HashMap, where a later put under the same key replaces the earlier
 * value; getType uses JavaOnlyArray's rule, and toHashMap turns nested maps and arrays into plain
 * HashMap and ArrayList copies.
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for React Native: a script object held in a Java map. */
public class JavaOnlyMap implements WritableMap {

    private final Map<String, Object> mValues = new HashMap<String, Object>();

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mValues.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mValues.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mValues.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) mValues.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) mValues.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mValues.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mValues.get(name);
    }

    @Override
    public ReadableType getType(String name) {
        return JavaOnlyArray.typeOf(mValues.get(name));
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }

    @Override
    public void putNull(String key) {
        mValues.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        mValues.put(key, value);
    }
}
