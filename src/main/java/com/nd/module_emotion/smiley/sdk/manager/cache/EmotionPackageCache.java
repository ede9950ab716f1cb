/*
 * Caches emotion packages in memory as a two-level map, going from the user-and-environment key to
 * the package id to the package. Every method returns null or does nothing when genUserEnvKey
 * gives null, which happens when uid is not positive or env is empty. The same holds when the
 * package id is empty.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class EmotionPackageCache extends BaseCache<Map<String,EmotionPackage>> {

public EmotionPackageCache() {
    mCache = new HashMap<String, Map<String, EmotionPackage>>();
    if (Boolean.FALSE) {
        System.out.println(Hack.class);
    }
}

/**
 * Returns null for invalid input, for an unknown user key or for an unknown package id.
 */
public EmotionPackage find(String pkgId, long uid, String env) {
    EmotionPackage ep = null;

    String key = genUserEnvKey(uid, env);

    if (TextUtils.isEmpty(pkgId) || TextUtils.isEmpty(key)) {
        return ep;
    }

    if (mCache.containsKey(key)) {
        Map<String, EmotionPackage> map = mCache.get(key);
        if (map.containsKey(pkgId)) {
            ep = map.get(pkgId);
        }
    }

    return ep;
}

public void save(EmotionPackage emotion, long uid, String env) {
    String key = genUserEnvKey(uid, env);

    if (TextUtils.isEmpty(key) || emotion == null
            || TextUtils.isEmpty(emotion.getPkgId())) {
        return;
    }

    Map<String, EmotionPackage> map;

    if (!mCache.containsKey(key)) {

        map = new HashMap<String, EmotionPackage>();

        mCache.put(key, map);
    } else {
        map = mCache.get(key);
    }

    // Saving a package whose id is already stored replaces the earlier object.
    map.put(emotion.getPkgId(), emotion);
}

/**
 * Matches by the package's id only, so whatever object is stored under that id is removed.
 */
public void remove(EmotionPackage emotionPkg, long uid, String env) {
    if (emotionPkg != null) {
        remove(emotionPkg.getPkgId(), uid, env);
    }
}

public void remove(String pkgId, long uid, String env) {
    String key = genUserEnvKey(uid, env);
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(pkgId)) {
        return;
    }

    if (mCache.containsKey(key)) {
        Map<String, EmotionPackage> map = mCache.get(key);
        if (map.containsKey(pkgId)) {
            map.remove(pkgId);
        }
    }
}
}
