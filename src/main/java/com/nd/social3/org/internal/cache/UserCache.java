/*
 * Keeps up to 2018 UserInfo objects in memory, keyed by uid, in one process-wide instance created
 * on the first getInstance call. Every read, update and removal goes to an LruCache, so lookups
 * refresh recency and inserts past capacity drop the least recently used user. The constructor
 * listens for the local broadcast whose action is the string form of
 * R.id.org_lb_current_uid_update and clears the whole cache on each one, so users cached under the
 * previous account are not returned.
 */
package com.nd.social3.org.internal.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nd.social3.org.UserInfo;
import com.nd.social3.org.util.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCache {

    private static final String TAG = "UserCache";
    private static final int MAX_SIZE = 2018;
    private static volatile UserCache sInstance;

    /**
     * sizeOf is not overridden, so MAX_SIZE counts entries, not bytes.
     */
    private LruCache<Long, UserInfo> mUserLruCache;

    private UserCache(Context context) {
        mUserLruCache = new LruCache<>(MAX_SIZE);

        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(context);
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction(String.valueOf(R.id.org_lb_current_uid_update));
        lb.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive login action");
                }
                clear();
            }
        }, loginFilter);
    }

    /**
     * Only the context from the first call is used to build the instance; later contexts are
     * ignored.
     */
    public static UserCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserCache.class) {
                if (sInstance == null) {
                    sInstance = new UserCache(context);
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        mUserLruCache.evictAll();
    }

    /**
     * Hits come back in input order with misses skipped, so uids [7, 8] with only 8 cached give
     * [info8]. Null or empty input returns Collections.emptyList(), which is immutable, so adding
     * to it throws UnsupportedOperationException.
     */
    public List<UserInfo> getUserInfo(List<Long> uids) {
        List<UserInfo> infoList = Collections.emptyList();
        if (uids != null && uids.size() > 0) {
            infoList = new ArrayList<>(uids.size());
            for (Long uid : uids) {
                UserInfo info = getUserInfo(uid.longValue());
                if (info != null) {
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    /**
     * A hit becomes the most recently used entry and is evicted last.
     */
    public UserInfo getUserInfo(long uid) {
        return mUserLruCache.get(uid);
    }

    public void remove(List<Long> uids) {
        if (uids != null && uids.size() > 0) {
            for (Long uid : uids) {
                remove(uid.longValue());
            }
        }
    }

    public void remove(long uid) {
        mUserLruCache.remove(uid);
    }

    /**
     * put overwrites any entry with the same uid and can evict the oldest entry once 2018 are
     * held.
     */
    public void update(UserInfo info) {
        if (info != null) {
            mUserLruCache.put(info.getUid(), info);
        }
    }

    public void update(List<UserInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            for (UserInfo info : infoList) {
                update(info);
            }
        }
    }

}
