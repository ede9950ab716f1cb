/*
 * Keeps an in-memory LRU of User objects keyed by uid, filled from UserCacheDao through either its
 * detail cache or its get call. A per-uid ReentrantLock serializes loads of the same uid: after
 * taking the lock a caller checks memory again, so concurrent misses for one uid reach the DAO
 * once. Each cache access goes through getUserLruCache, which compares the stored user id with
 * UCAuthenticationManager's current user and empties the cache when they differ.
 */
package com.nd.uc.authentication;

import android.support.v4.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.authentication.model.User;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * UC User缓存管理器
 * 以user id为单位加锁，为每个user id生成一个锁对象
 */
public class UCUserCacheManager {
    private static final String TAG = "UCUserCacheManager";
    /**
     * 内存缓存数量
     */
    static final int MAX_SIZE = 100000;
    private static volatile UCUserCacheManager sInstance;

    /**
     * LruCache counts one unit per entry by default, so this holds up to 100000 users before
     * evicting the least recently used.
     */
    private LruCache<Long, User> mUserLruCache = new LruCache<Long, User>(MAX_SIZE);

    /**
     * 当前用户id。当用户退出时，内存需要被清空。
     * 因此，在内存cache访问接口中添加此逻辑。
     */
    private long mCurrentUserId = 0;

    // 以user id为单位的锁
    private final Map<Long, ReentrantLock> userLocks = new WeakHashMap<Long, ReentrantLock>();

    /**
     * The constructor is public, so instances besides the singleton can exist, each with its own
     * cache and locks.
     */
    public UCUserCacheManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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
     * Example: with entries cached for user 42, a logout makes the current user null. currentUid
     * becomes 0, which differs from 42, so all entries are evicted and 0 is stored.
     */
    protected LruCache<Long, User> getUserLruCache() {
        // 此处需要解决当前用户退出时，内存List需要被清空的问题。
        // 使用user id来控制，当UC manager里user id与当前保存的user id不同，则先清空cache，然后赋值为UC manager里的值。

        long currentUid = 0;
        if (UCAuthenticationManager.getInstance().getCurrentUser() == null) {
            currentUid = 0;
        } else {
            currentUid = UCAuthenticationManager.getInstance().getCurrentUser().getUserId();
        }

        if (currentUid != mCurrentUserId) {
            mUserLruCache.evictAll();
            mCurrentUserId = currentUid;
        }

        return mUserLruCache;
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe; it makes sure callers for one uid share
     * a single lock while the entry exists.
     */
    private synchronized ReentrantLock getLockForUser(Long uid) {
        ReentrantLock lock = userLocks.get(uid);
        if (lock == null) {
            Logger.i(TAG, "new ReentrantLock:" + uid);
            lock = new ReentrantLock();
            userLocks.put(uid, lock);
        }
        return lock;
    }

    // 从临时内存中取用户信息
    public User userInfoFromMemoryWithUid(long uid) {
        return getUserLruCache().get(uid);
    }

    public User userInfoFromDBWithUid(long uid) {
        ReentrantLock lockForUser = getLockForUser(uid);
        lockForUser.lock();
        User user;
        try {
            // check again if userInfo is cached
            user = userInfoFromMemoryWithUid(uid);
            // On a miss the detail cache is read and the result is stored in memory. A null from
            // the DAO is not cached, since updateUserInfo ignores null.
            if (user == null) {
                Logger.i(TAG, "getUserDetailFromCache:" + uid);
                user = new UserCacheDao().getDetailCache(String.valueOf(uid));
                // updateUserInfo takes the same uid lock again. This works because ReentrantLock
                // lets the holding thread re-enter.
                updateUserInfo(user);
            }
        } finally {
            lockForUser.unlock();
        }
        return user;
    }

    // 按id获取UCUser
    public User userInfoSyncWithUid(long uid) throws DaoException {
        ReentrantLock lockForUser = getLockForUser(uid);
        User user;
        lockForUser.lock();
        try {
            // check again if userInfo is cached
            user = userInfoFromMemoryWithUid(uid);
            if (user == null) {
                Logger.i(TAG, "newUserDao().get:" + uid);
                // Called with the refresh flag false. A DaoException propagates to the caller
                // after finally releases the lock.
                user = new UserCacheDao().get(uid, false);
                updateUserInfo(user);
            }
        } finally {
            lockForUser.unlock();
        }
        return user;
    }

    // 从网络获取用户信息
    public User userInfoFromNetSyncWithUid(long uid) throws DaoException {
        ReentrantLock lockForUser = getLockForUser(uid);
        User user;
        lockForUser.lock();
        try {
            // 直接执行网络获取
            Logger.i(TAG, "force newUserDao().get:" + uid);
            // Skips the memory check and always calls the DAO with refresh true, then overwrites
            // the cached entry.
            user = new UserCacheDao().get(uid, true);
            updateUserInfo(user);
        } finally {
            lockForUser.unlock();
        }
        return user;
    }

    // 更新内存，为了应对用户信息在本地发生变化情况
    public void updateUserInfo(User user) {
        if (user != null) {
            // Locks on the User's own uid, so a put cannot interleave with a load for that uid.
            ReentrantLock lockForUser = getLockForUser(user.getUid());
            lockForUser.lock();
            try {
                getUserLruCache().put(user.getUid(), user);
            } finally {
                lockForUser.unlock();
            }
        }
    }

    /**
     * 删除单条数据
     *
     * @param uid
     */
    public void removeUserInfoWithUid(long uid) {
        // Removes without taking the uid lock, though it still goes through the current-user
        // check.
        getUserLruCache().remove(uid);
    }

    /**
     * 清除内存缓存
     */
    public void clearMemory() {
        // Evicts directly without touching mCurrentUserId, so the next access evicts again only if
        // the current user has changed.
        mUserLruCache.evictAll();
    }

}
