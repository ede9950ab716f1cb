/*
 * Holds one process-wide OkHttpClient, created when the class is initialised, so every caller of
 * getClient gets the same client and its connection pool.
 */
package com.nd.ent.glide;

import okhttp3.OkHttpClient;

/**
 * The one http client that fetches dentry images.
 */
final class OkHttpManager {

    private static final OkHttpManager INSTANCE = new OkHttpManager();

    private final OkHttpClient mClient = new OkHttpClient();

    private OkHttpManager() {
    }

    static OkHttpManager instance() {
        return INSTANCE;
    }

    OkHttpClient getClient() {
        return mClient;
    }
}
