/*
 * Shared base for in-memory caches keyed per user and environment; each subclass must assign
 * mCache in its constructor before use.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public abstract class BaseCache<M> {
    protected Map<String,M> mCache;

    public BaseCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when uid is not positive or env is empty; otherwise it joins them, so uid 42
     * with env "dev" gives "42+::+dev".
     */
    protected static String genUserEnvKey(long uid, String env) {
        if (uid <= 0 || TextUtils.isEmpty(env)) {
            return null;
        }

        return uid + "+::+" + env;
    }
}
