/*
 * In-memory LRU cache of DMUserInfo objects keyed by an InfoKey of component, uid and extra
 * params; query, update and deleteDMUserInfo each build a fresh key, so a hit needs an equal key
 * rather than the same object.
 */
package com.nd.sdp.userinfoview.sdk.internal.cache;

import android.support.v4.util.LruCache;

import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.Map;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * 内存缓存: the user infos last read from the database or the server, by component, uid and extra
 * params.
 */
public final class CacheDao implements ICacheDao {

    /**
     * LruCache counts each entry as size 1 by default, so this holds up to 1000 user infos before
     * evicting the least recently used.
     */
    private static final int CACHE_SIZE = 1000;

    private final LruCache<InfoKey, DMUserInfo> mLruCache = new LruCache<>(CACHE_SIZE);

    @Override
    public DMUserInfo query(String component, long uid, Map<String, String> extParams) {
        return mLruCache.get(new InfoKey(component, uid, extParams));
    }

    @Override
    public void update(DMUserInfo dmUserInfo) {
        // A null info is ignored; otherwise it replaces any entry stored under the same key.
        if (dmUserInfo != null) {
            mLruCache.put(new InfoKey(dmUserInfo.getComponentId(), dmUserInfo.getUid(), dmUserInfo.getExtraParam()), dmUserInfo);
        }
    }

    @Override
    public void deleteDMUserInfo(String component, long uid, Map<String, String> extParams) {
        mLruCache.remove(new InfoKey(component, uid, extParams));
    }

    @dagger.Module
    public static class Module {

        @Provides
        @Singleton
        ICacheDao cacheDao() {
            return new CacheDao();
        }
    }
}
