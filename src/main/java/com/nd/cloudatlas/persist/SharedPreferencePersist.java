/*
 * Maps each IPersist method to a get, put or remove of one string key in a private preferences
 * file. Every write goes through save or delete, which commit synchronously, so each caller waits
 * for the disk write before going on.
 */
package com.nd.cloudatlas.persist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IPersist in the preferences file "cloud_atlas". The SDK writes from its own thread while it
 * holds its locks: each write is committed there, so it is on disk before the locks are released
 * and waits for no other pending preference write; forceSave commits all the same.
 */
public class SharedPreferencePersist implements IPersist {
    private static final String PREFS = "cloud_atlas";
    private static final String KEY_ENV = "current_env";
    private static final String KEY_SERVE_CONFIG = "serve_config";
    private static final String KEY_CURRENT = "current_data";
    private static final String KEY_PENDING = "pending_data";
    private static final String KEY_SENDING = "sending_data";
    private static final String KEY_SDK_VERSION = "sdk_version";

    private final SharedPreferences mPrefs;

    public SharedPreferencePersist(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String query(String key) {
        // Null default, so a key never written, or deleted, reads as null rather than an empty
        // string; callers must handle null from every query.
        return mPrefs.getString(key, null);
    }

    private void save(String key, String value) {
        // A fresh editor per call: each value is committed alone, so two saves are two disk
        // writes, and the boolean commit returns is not looked at.
        mPrefs.edit().putString(key, value).commit();
    }

    private void delete(String key) {
        mPrefs.edit().remove(key).commit();
    }

    @Override
    public String queryCurrentEnv() {
        return query(KEY_ENV);
    }

    @Override
    public void saveCurrentEnv(String env) {
        save(KEY_ENV, env);
    }

    @Override
    public String queryServeConfig() {
        return query(KEY_SERVE_CONFIG);
    }

    @Override
    public void saveServeConfig(String config) {
        save(KEY_SERVE_CONFIG, config);
    }

    @Override
    public void deleteServeConfig() {
        delete(KEY_SERVE_CONFIG);
    }

    @Override
    public String queryCurrentData() {
        return query(KEY_CURRENT);
    }

    @Override
    public void saveCurrentData(String data) {
        save(KEY_CURRENT, data);
    }

    @Override
    public void deleteCurrentData() {
        delete(KEY_CURRENT);
    }

    @Override
    public String queryPendingData() {
        return query(KEY_PENDING);
    }

    @Override
    public void savePendingData(String data) {
        save(KEY_PENDING, data);
    }

    @Override
    public void deletePendingData() {
        delete(KEY_PENDING);
    }

    @Override
    public String querySendingData() {
        return query(KEY_SENDING);
    }

    @Override
    public void saveSendingData(String data) {
        save(KEY_SENDING, data);
    }

    @Override
    public void deleteSendingData() {
        delete(KEY_SENDING);
    }

    @Override
    public String querySdkVersion() {
        return query(KEY_SDK_VERSION);
    }

    @Override
    public void saveSdkVersion(String version) {
        save(KEY_SDK_VERSION, version);
    }

    @Override
    public void forceSave() {
        // An editor with no changes; it adds no values of its own, since every save and delete has
        // already committed.
        mPrefs.edit().commit();
    }

    @Override
    public void reset() {
        // Clears every key in this file, environment, server configuration, all three batches and
        // SDK version alike; the device id, kept in DeviceInfoResolver's own file, is not touched.
        mPrefs.edit().clear().commit();
    }
}
