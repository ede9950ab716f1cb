/*
 * Process-wide registry that creates business contexts and finds them again by id. Contexts are
 * cached in a map; lookups that miss ask the configured storage, which may rebuild a context from
 * stored entries, and cache the result. setStorage should come before createBizContext, since each
 * context captures the storage when created and a null storage makes the context keep its own
 * memory store.
 */
package com.nd.smartcan.commons.util.dataRelay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Iterator;

public final class BizContextManager {

    /**
     * 单例
     */
    private volatile static BizContextManager instance = null;
    /**
     * Id-to-context cache filled by createBizContext and by storage hits in getBizContext, emptied
     * only by clear.
     */
    private final HashMap<String, IBizContext> mDataMap = new HashMap<String, IBizContext>();
    private IBizContextStorage mBizContextStorage = null;
    private BizContextManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BizContextManager getInstance() {
        // Double-checked creation: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (BizContextManager.class) {
                if (instance == null) {
                    instance = new BizContextManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument leaves the current storage unchanged and reports false.
     */
    public boolean setStorage(@NonNull IBizContextStorage bizContextStorage) {
        if (bizContextStorage == null) {
            return false;
        } else {
            mBizContextStorage = bizContextStorage;
        }
        return true;
    }

    /**
     * 创建一个业务上下文
     */
    @NonNull
    public IBizContext createBizContext() {
        IBizContext bizContext = new BizContext(mBizContextStorage);
        mDataMap.put(bizContext.getId(), bizContext);
        return bizContext;
    }

    public boolean existBizContext(@NonNull String bizContetId) {
        if (TextUtils.isEmpty(bizContetId)) {
            return false;
        }
        // A cache miss falls through to getBizContext, which may load the context from storage and
        // cache it.
        return mDataMap.containsKey(bizContetId) || getBizContext(bizContetId) != null;

    }

    /**
     * 获取业务上下文
     *
     * @param bizContetId 业务上下文对应的Id
     */
    @Nullable
    public IBizContext getBizContext(@NonNull String bizContetId) {

        if (!TextUtils.isEmpty(bizContetId)) {
            if (mDataMap.containsKey(bizContetId)) {
                return mDataMap.get(bizContetId);
            } else if (mBizContextStorage != null) {
                IBizContext bizContext = mBizContextStorage.getBizContext(bizContetId);
                if (bizContext != null) {
                    mDataMap.put(bizContetId, bizContext);
                    return bizContext;
                }
            }
        }
        return null;
    }

    /**
     * Clears each cached context, empties the cache, then closes and drops the storage, so later
     * contexts use memory storage until setStorage is called again.
     */
    public void clear() {
        Iterator<String> iterator = mDataMap.keySet().iterator();
        IBizContext bizContext = null;
        while (iterator.hasNext()) {
            bizContext = mDataMap.get(iterator.next());
            bizContext.clear();
        }
        mDataMap.clear();
        if (mBizContextStorage != null) {
            mBizContextStorage.close();
            mBizContextStorage = null;
        }
    }

}
