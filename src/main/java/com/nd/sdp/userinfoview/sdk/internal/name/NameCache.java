/*
 * Caches uid-to-name lookups in memory and fetches through NameUtil when an entry is missing,
 * older than the injected invalid duration, or holds an empty name. Up to 1000 uids are kept in an
 * LruCache, which drops the least recently used entry when full. A local broadcast whose action is
 * the uivs_lang_changed resource id, as text, empties the cache so that names are fetched again
 * after a language change.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;

import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.R;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

public class NameCache implements INameCache {

    private static final String TAG = "NameCache";

    private static final int CACHE_SIZE = 1000;

    private final LruCache<Long, NameEntity> mLruCache = new LruCache<>(CACHE_SIZE);

    @AppContext
    @Inject
    Context mContext;

    @Inject
    ILog mILog;

    @InvalidDuration
    @Inject
    long mInvalidDuration;

    @dagger.Module
    public static class Module {

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Provides
        @Singleton
        INameCache cache() {
            return new NameCache();
        }
    }

    private NameCache() {
        Dagger.instance.getSDKCmp().inject(this);

        // 语言切换后清空缓存的名称
        IntentFilter filter = new IntentFilter(String.valueOf(R.id.uivs_lang_changed));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                mLruCache.evictAll();
            }
        }, filter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(long uid) {
        NameEntity entity = mLruCache.get(uid);
        String name;
        // An entry expires once updateTime <= now - mInvalidDuration. With a duration of 60,000
        // ms, a name stored at T is reused until just before T + 60,000 and fetched again from
        // then on.
        if (entity == null ||
                entity.getUpdateTime() <= System.currentTimeMillis() - mInvalidDuration ||
                EntStringUtil.isEmpty(entity.getNickName())) {
            mILog.d(TAG, "getName uid = " + uid + ",NameUtil getName");
            name = NameUtil.getName(uid);
            // NameUtil falls back to the uid as text, so a failed lookup is cached like a real
            // name until it expires.
            mLruCache.put(uid, new NameEntity(System.currentTimeMillis(), name));

        } else {
            name = entity.getNickName();
        }
        return name;
    }
}
