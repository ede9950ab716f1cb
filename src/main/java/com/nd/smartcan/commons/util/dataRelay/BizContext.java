/*
 * Stores string values for one business context, named by an id, in a pluggable
 * IBizContextStorage, each key carrying an int of BizFlag bits. Writes merge the new flag into the
 * key's stored flag by OR, removeFlag clears bits by AND with the complement, and
 * getValue(BizFlag) asks storage for every key whose flag holds the given bits. Each storage call
 * runs under a lock on BizContext.class, shared by all instances, so read-then-write steps such as
 * addFlag's existence check and update do not interleave with calls made through any other
 * BizContext.
 */
package com.nd.smartcan.commons.util.dataRelay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.dataRelay.BizConstant.BizFlag;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;
import java.util.UUID;

/**
 * 该类是线程安全的类
 */
final class BizContext implements IBizContext {

    private static final String TAG = BizContext.class.getSimpleName();
    /**
     * Random UUID for new contexts, or the id a storage reloads; every storage call is scoped by
     * it.
     */
    private final String id;
    private IBizContextStorage mBizContextStorage = null;

    BizContext(@NonNull IBizContextStorage bizContextStorage) {
        UUID uuid = UUID.randomUUID();
        id = uuid.toString();

        if (bizContextStorage == null) {
            mBizContextStorage = new MemoryBizContextStorage();
        } else {
            mBizContextStorage = bizContextStorage;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Binds an existing id to a storage, as the storages do when they rebuild a context; same null
     * fallback as above.
     */
    BizContext(@NonNull IBizContextStorage bizContextStorage, @NonNull String id) {
        this.id = id;
        if (bizContextStorage == null) {
            mBizContextStorage = new MemoryBizContextStorage();
        } else {
            mBizContextStorage = bizContextStorage;
        }
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getValue(@NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (BizContext.class) {
            return mBizContextStorage.getValue(id, key);
        }

    }

    @Nullable
    @Override
    public Map<String, String> getValue(@NonNull BizFlag flag) {

        if (flag == null) {
            Logger.w(TAG, "参数 不能为空");
            return null;
        }
        synchronized (BizContext.class) {
            return mBizContextStorage.getValue(id, flag.getFlagValue());
        }
    }

    @Override
    public boolean putValue(@NonNull String key, @NonNull String value,@NonNull BizFlag flag) {

        if (TextUtils.isEmpty(key) || flag == null ) {
            Logger.w(TAG, "参数 不能为空");
            return false;
        }
        synchronized (BizContext.class) {
            // getOrFlag keeps bits already stored: with ADD_HTTP_HEADER (1) stored, putting again
            // with DEFAULT gives 1 | 0 = 1, so putValue never clears a flag.
            return mBizContextStorage.insert(id, key, value, getOrFlag(key, flag));
        }
    }

    @Override
    public boolean putValue(@NonNull String key, @NonNull String value) {
        return putValue(key,value,BizFlag.DEFAULT);
    }

    @Override
    public boolean addFlag(@NonNull String key, @NonNull BizFlag flag) {

        if (TextUtils.isEmpty(key) || flag == null) {
            Logger.w(TAG, "参数 不能为空");
            return false;
        }

        synchronized (BizContext.class) {
            // This nested call re-enters the same class monitor, which Java allows for the thread
            // that already holds it.
            if (getValue(key) == null) {
                Logger.w(TAG, "key 不存在");
                return false;
            }

            // DEFAULT is 0, so OR-ing it would change nothing and the write is skipped.
            if (BizFlag.DEFAULT == flag) {
                return true;
            }

            return mBizContextStorage.updateFlag(id, key, getOrFlag(key, flag));
        }
    }

    @Override
    public boolean removeFlag(@NonNull String key, @NonNull BizFlag flag) {

        if (TextUtils.isEmpty(key) || flag == null) {
            Logger.w(TAG, "参数 不能为空");
            return false;
        }

        // DEFAULT has no bits to clear, so it is rejected rather than treated as a no-op.
        if (BizFlag.DEFAULT == flag) {
            Logger.w(TAG, "0 无法移除");
            return false;
        }

        synchronized (BizContext.class) {

            if (getValue(key) == null) {
                Logger.w(TAG, "key 不存在");
                return false;
            }

            int curFlag = mBizContextStorage.getFlag(id, key);
            if (curFlag == 0) {
                return true;
            }

            // Example: curFlag 1, removing ADD_HTTP_HEADER (1) gives 1 & ~1 = 0.
            int newFlag = curFlag & (~flag.getFlagValue());
            return mBizContextStorage.updateFlag(id, key, newFlag);
        }
    }

    @Override
    public boolean removeKey(@NonNull String key) {

        if (TextUtils.isEmpty(key)) {
            Logger.w(TAG, "key 不能为空");
            return false;
        }

        synchronized (BizContext.class) {
            if (getValue(key) == null) {
                Logger.w(TAG, "key 不存在");
                return false;
            }
            Logger.w(TAG, "删除key" + key);
            return mBizContextStorage.delete(id, key);
        }
    }

    @Override
    public void clear() {
    }

    /**
     * Reads the key's current flag, 0 when absent in either storage, and ORs in the new bit;
     * callers hold the class lock so the read and the following write stay paired.
     */
    private int getOrFlag(String key, BizFlag flag) {
        int oldFlag = mBizContextStorage.getFlag(id, key);
        return oldFlag | flag.getFlagValue();
    }

}
