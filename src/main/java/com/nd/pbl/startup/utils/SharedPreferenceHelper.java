/*
 * A lazily created, process-wide singleton over one private SharedPreferences file. It offers
 * string, boolean, int and long reads and writes, plus contains, remove and clear. Every write
 * goes through the single shared editor and is committed at once. If construction got a null
 * application context, both fields stay null. Each call then returns its default or false and
 * drops the singleton, so the next getInstance tries to build a new helper.
 */
package com.nd.pbl.startup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description:SharedPreferenceHelper
 */
public class SharedPreferenceHelper {

    /**
     * Null only when construction received no context. Every method checks these fields first
     * instead of throwing.
     */
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;
    private static String PREF_NAME = "com.nd.pbl.startup-alert-component";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile SharedPreferenceHelper mInstance = null;

    private SharedPreferenceHelper(Context context) {
        setContext(context);
    }
    private void setContext(Context context) {

        if (null == context) {
            return;
        }
        mSettings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
        mEditor.commit();
    }

    /**
     * 获取单例对象
     * @param context
     * @return
     */
    public static SharedPreferenceHelper getInstance(Context context) {
        // The unsynchronized check keeps later calls lock-free, and the second check inside the
        // lock stops two threads from both constructing. Only the application context is kept, so
        // a passed Activity is not retained. Once the instance exists, later context arguments are
        // ignored.
        if (mInstance == null) {
            synchronized (SharedPreferenceHelper.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferenceHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 执行修改
     * @return
     */
    public boolean commit() {

        // Returns the editor's own commit result, or false with the singleton reset when there is
        // no editor.
        boolean ret = true;
        if (mEditor != null) {
            ret = mEditor.commit();
        } else {
            ret = false;
            release();
        }
        return ret;
    }

    /**
     * 读取指定键对应的字符值
     * @param key   键名
     * @return  字符值
     */
    public String loadKey(String key) {
        // An absent key and missing preferences both yield the empty string, so callers cannot
        // tell an unset key from a stored empty value.
        String value = "";

        if (mSettings == null){
            release();
        } else {
            value = mSettings.getString(key, value);
        }
        return value;
    }

    /**
     * 保存键值对
     * @param key   键名
     * @param value 键值
     */
    public void saveKey(String key, String value) {

        if (mEditor != null) {
            mEditor.putString(key, value);
            // commit writes synchronously, so the method blocks until the value is stored and a
            // following load sees it.
            mEditor.commit();
        } else {
            release();
        }
    }

    /**
     * 移除指定的键值对
     * @param key   键名
     */
    public void removeKey(String key) {

        if (mEditor != null) {
            mEditor.remove(key);
            mEditor.commit();
        } else {
            release();
        }
    }

    /**
     * 清除所有的键值对
     */
    public void clearkeys() {

        if (mEditor != null) {
            mEditor.clear();
            mEditor.commit();
        } else {
            release();
        }
    }

    /**
     * 读取指定布尔型键名对应的值
     * @param key   键名
     * @return  键值
     */
    public boolean loadBooleanKey(String key, boolean defaultValue) {
        // The caller's default comes back both for an absent key and when the preferences are
        // unavailable.
        boolean ret = defaultValue;
        if (mSettings == null) {
            release();
        } else {
            ret = mSettings.getBoolean(key, defaultValue);
        }
        return ret;
    }

    /**
     * 保存布尔型的键值对
     * @param key   键名
     * @param value 键值
     */
    public void saveBooleanKey(String key, boolean value) {

        if (mEditor != null) {
            mEditor.putBoolean(key, value);
            mEditor.commit();
        } else {
            release();
        }
    }

    /**
     * 读取指定整型键名对应的值
     * @param key   键名
     * @return  键值
     */
    public int loadIntKey(String key, int defaultValue) {
        int ret = defaultValue;
        if (mSettings == null) {
            release();
        } else {
            ret = mSettings.getInt(key, defaultValue);
        }
        return ret;
    }

    /**
     * 保存整型的键值对
     * @param key   键名
     * @param value 键值
     */
    public void saveIntKey(String key, int value) {

        if (mEditor != null) {
            mEditor.putInt(key, value);
            mEditor.commit();
        } else {
            release();
        }
    }

    /**
     * 读取指定的长整型键名对应的值
     * @param key   键名
     * @return  键值
     */
    public long loadLongKey(String key, long defaultValue){
        long ret = defaultValue;

        if (mSettings == null) {
            release();
        } else {
            ret = mSettings.getLong(key, defaultValue);
        }

        return ret;
    }

    /**
     * 保存长整型的键值对
     * @param key   键名
     * @param value 键值
     */
    public void saveLongKey(String key, long value) {

        if (mEditor != null) {
            mEditor.putLong(key, value);
            mEditor.commit();
        } else {
            release();
        }
    }

    /**
     * 是否包含指定的键名
     * @param key   键名值
     * @return boolean
     */
    public boolean isContains(String key){
        boolean ret = false;

        if(mSettings == null){
            release();
        }else{
            // Answers false both when the key is absent and when the preferences could not be
            // opened.
            ret = mSettings.contains(key);
        }
        return ret;
    }


    /**
     * 释放SharedPreference 资源，资源清零重来。
     */
    private void release() {
        // Clears only the static reference; this instance's fields are untouched. Callers holding
        // this object keep using it, while the next getInstance builds a fresh helper.
        mInstance = null;
    }

}
