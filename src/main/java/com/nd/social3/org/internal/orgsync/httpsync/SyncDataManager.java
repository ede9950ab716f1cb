/*
 * Tracks which node ids still have node-sync or user-sync work outstanding, in two maps whose key
 * and value are both the id, plus a global stop flag. One lazily created shared instance is used
 * by the sync tasks, which put an id here before they queue work for it. Every map access goes
 * through one static lock, and isEmpty is true only when both maps are empty.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据更新进度管理
 */
public class SyncDataManager {

    private Map<Long, Long> mUserUpdateMap = new HashMap<Long, Long>();
    private Map<Long, Long> mNodeUpdateMap = new HashMap<Long, Long>();
    private boolean mStopRunning; // 全局开关

    /**
     * Sentinel that lets instance() tell "not created yet" apart from a real instance.
     */
    private static final Object UNINITIALIZED  = new Object();
    private static Object sInstance = UNINITIALIZED;
    /**
     * Static, so every instance shares it; it guards both maps together.
     */
    private static Object mLock = new Object();

    public SyncDataManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static SyncDataManager instance() {
        // Checked once without the lock and again inside it, so only the first caller creates the
        // instance.
        if (sInstance == UNINITIALIZED) {
            synchronized (SyncDataManager.class) {
                if (sInstance == UNINITIALIZED) {
                    sInstance = new SyncDataManager();
                }
            }
        }
        return (SyncDataManager) sInstance;
    }

    public void clear() {
        synchronized(mLock) {
            mUserUpdateMap.clear();
            mNodeUpdateMap.clear();
        }
    }

    public void putNode(Long nodeId) {
        synchronized(mLock) {
            // Key and value are the same id, so putting the same id twice still leaves one entry.
            mNodeUpdateMap.put(nodeId, nodeId);
        }
    }

    public void putUser(Long nodeId) {
        synchronized(mLock) {
            mUserUpdateMap.put(nodeId, nodeId);
        }
    }

    public void removeNode(Long nodeId) {
        synchronized(mLock) {
            mNodeUpdateMap.remove(nodeId);
        }
    }

    public void removeUser(Long nodeId) {
        synchronized(mLock) {
            mUserUpdateMap.remove(nodeId);
        }
    }

    public boolean isEmpty() {
        synchronized(mLock) {
            return mUserUpdateMap.isEmpty() && mNodeUpdateMap.isEmpty();
        }
    }

    public boolean isStopRunning() {
        return mStopRunning;
    }

    public void startRunning() {
        mStopRunning = false;
    }

    public void stopRunning() {
        mStopRunning = true;
    }

}
