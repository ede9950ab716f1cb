/*
 * Keeps an in-memory cache of User objects keyed by uid, backed by an LruCache of up to MAX_SIZE
 * entries, each carrying a 12-hour expiry stamp. Reads either stay in memory or, on a miss, load
 * through the user DAO and write the result back via updateUserInfo. Each load and each write runs
 * under a ReentrantLock for that uid, so concurrent requests for one user are serialised. Every
 * cache access except clearMemory goes through getUserLruCache, which empties the cache when the
 * current login user id changes.
 */
package com.nd.smartcan.accountclient.utils;

import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class UCUserCacheManager {

    private static final String TAG = "UCUserCacheManager";

    /**
     * The LruCache here keeps its default entry size of one, so this caps the number of cached
     * users rather than bytes.
     */
    static final int MAX_SIZE = 1000;// 1000个

    private static volatile UCUserCacheManager sInstance;

    /**
     * Lazy singleton with double-checked locking. The volatile field makes the fully built
     * instance visible to other threads.
     */
    public static UCUserCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (UCUserCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new UCUserCacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 缓存数据结构
     */
    private static class CacheItem<T> {
        private T t;

        private static final int DEFAULT_EXPIRE = 43200000;// 默认过期时间--12小时。毫秒为单位

        private long expire;// 失效时间

        /**
         * The test is strictly greater-than, so an item stamped to expire at time T is still fresh
         * at exactly T.
         */
        private boolean isExpired() {
            return System.currentTimeMillis() > expire;
        }

        public CacheItem(T t) {
            this.t = t;
            this.expire = System.currentTimeMillis() + DEFAULT_EXPIRE;
        }
    }

    private LruCache<Long, CacheItem<User>> mUserLruCache = new LruCache<>(MAX_SIZE);

    /**
     * Login user id that the cache contents belong to. It starts at 0, so the first access evicts
     * only if the current id is not 0.
     */
    private long mCurrentUserId = 0L;

    protected LruCache<Long, CacheItem<User>> getUserLruCache() {
        //当用户切换后，自动清除上次用户信息
        if (UCManager.getInstance().getCurrentUserId() != mCurrentUserId) {
            mUserLruCache.evictAll();
            mCurrentUserId = UCManager.getInstance().getCurrentUserId();
        }
        return mUserLruCache;
    }

    private final Map<Long, ReentrantLock> userLocks = new WeakHashMap<>();

    /**
     * Hands out one lock per uid, creating it lazily. The method is synchronized, so two threads
     * asking for the same new uid get the same lock.
     */
    public synchronized ReentrantLock getLockForUser(Long uid) {
        ReentrantLock lock = userLocks.get(uid);
        if (lock == null) {
            Log.i(TAG, "new ReentrantLock:" + uid);
            lock = new ReentrantLock();
            userLocks.put(uid, lock);
        }
        return lock;
    }

    public User userInfoFromMemoryWithUid(long uId) {
        final CacheItem<User> cacheItem = getUserLruCache().get(uId);
        return null == cacheItem ? null : cacheItem.t;
    }

    /**
     * Unlike userInfoFromMemoryWithUid, an item older than 12 hours counts as a miss here.
     */
    public User userInfoFromMemoryNotExpiredWithUid(long uId) {
        final CacheItem<User> cacheItem = getUserLruCache().get(uId);
        return null == cacheItem || cacheItem.isExpired() ? null : cacheItem.t;
    }

    /**
     * 从数据库中同步获取User
     */
    @Deprecated
    @WorkerThread
    public User userInfoFromDBWithUid(long uId) {
        User user;
        final ReentrantLock userLock = getLockForUser(uId);
        userLock.lock();
        try {
            CacheItem<User> cacheItem = getUserLruCache().get(uId);
            if (null == cacheItem || cacheItem.isExpired()) {
                Log.i(TAG, "getUserDetailFromCache:" + uId);
                user = UCDaoFactory.getInstance().newUserDao().getUserDetailFromCache(uId, "uc.sdp.nd");
                // updateUserInfo locks the same uid again. This works because ReentrantLock lets
                // the holding thread acquire it a second time.
                updateUserInfo(user);
            } else {
                user = cacheItem.t;
            }
        } finally {
            userLock.unlock();
        }
        return user;
    }

    /**
     * 同步获取User，如果本地数据库没有，则从网络获取。
     */
    @WorkerThread
    public User userInfoSyncWithUid(long uId) throws DaoException {
        User user;
        final ReentrantLock userLock = getLockForUser(uId);
        userLock.lock();
        try {
            // Expired items still count as hits here, so the DAO is only called when the uid is
            // absent from memory.
            user = userInfoFromMemoryWithUid(uId);
            if (null == user) {
                Log.i(TAG, "newUserDao().get:" + uId);
                user = UCDaoFactory.getInstance().newUserDao().get(uId, "uc.sdp.nd", false);
                updateUserInfo(user);
            }
        } finally {
            userLock.unlock();
        }
        return user;
    }

    /**
     * 强制从网络同步获取User
     */
    @WorkerThread
    public User userInfoFromNetSyncWithUid(long uId) throws DaoException {
        User user;
        final ReentrantLock userLock = getLockForUser(uId);
        userLock.lock();
        try {
            Log.i(TAG, "force newUserDao().get:" + uId);
            // The true flag is the only difference from the DAO call in userInfoSyncWithUid. The
            // cache is not consulted, and it is overwritten with the result.
            user = UCDaoFactory.getInstance().newUserDao().get(uId, "uc.sdp.nd", true);
            updateUserInfo(user);
        } finally {
            userLock.unlock();
        }
        return user;
    }

    public void updateUserInfo(User user) {
        if (null != user) {
            final ReentrantLock userLock = getLockForUser(user.getUid());
            userLock.lock();
            try {
                // Each put restarts the 12-hour expiry for this uid.
                getUserLruCache().put(user.getUid(), new CacheItem<>(user));
            } finally {
                userLock.unlock();
            }
        }
    }

    public void removeUserInfoWithUid(long uId) {
        getUserLruCache().remove(uId);
    }

    public void clearMemory(){
        mUserLruCache.evictAll();
    }

    /**
     * Uids with no cached User are skipped, so the list can be shorter than the input and
     * positions need not match. Expiry is ignored.
     */
    public List<User> userInfoFromMemory(long[] uIds) {
        List<User> result = new ArrayList<>();
        if (uIds != null && uIds.length >= 1) {
            for (long uId : uIds) {
                User user = userInfoFromMemoryWithUid(uId);
                if (user != null) {
                    result.add(user);
                }
            }
        }
        return result;
    }
}
