/*
 * Keeps the tasks handed over by DataTransfer in a synchronized map keyed by task id, a weak map
 * of per-key ReentrantLocks, and the executor taken from the configuration. submit records a task
 * and then runs it on the executor. haveExist, resetStatus and stopTask look tasks up by key. stop
 * shuts down a default executor and empties both maps.
 */
package com.nd.smartcan.datatransfer;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 同步辅助类，防止同时下载同一个文件
 */
public class DataTransferEngine {

    /**
     * Entries can be dropped by garbage collection once the key string has no other strong
     * reference, after which getLockForUri creates a fresh lock for that key.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();
    /**
     * Each single call is atomic; a pair such as containsKey then get in resetStatus is two
     * separate steps.
     */
    private final Map<String, DataTransferTask> mTaskMap = Collections.synchronizedMap(new HashMap<String, DataTransferTask>());
    final DataTransferConfiguration configuration;

    private Executor taskExecutor;

    DataTransferEngine(DataTransferConfiguration configuration) {
        this.configuration = configuration;
        this.taskExecutor = configuration.mTaskExecutor;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    boolean haveExist(String key) {
        return this.mTaskMap.containsKey(key);
    }

    /**
     * Returns true in every case; a key with no task is a no-op.
     */
    boolean resetStatus(String key) {
        if (this.mTaskMap.containsKey(key)) {
            DataTransferTask task = this.mTaskMap.get(key);
            if (task != null) {
                task.resetStatus();
            }
        }
        return true;
    }

    /**
     * 提交任务到map中
     * @param task
     */
    void submit(DataTransferTask task) {
        // The task is put in the map before it runs, so haveExist sees it from the moment it is
        // submitted; an equal id replaces the earlier entry.
        this.mTaskMap.put(task.getTaskId(), task);
        this.taskExecutor.execute(task);
    }

    boolean removeByKey(String key)  {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try{
            this.mTaskMap.remove(key);
        } catch (Exception e) {
            Logger.w(DataTransferEngine.class.getSimpleName(), "removeByKey task exception key is " + key);
        }
        return true;
    }

    /**
     * true selects stop (with temporary file removal), false selects pause.
     */
    boolean stopTask(String key, boolean isDeleteTempFile) {
        try{
            DataTransferTask wantStop = this.mTaskMap.get(key);
            if (wantStop != null) {
                if (isDeleteTempFile) {
                    wantStop.stop();
                } else {
                    wantStop.pause();
                }
            }
        } catch (Exception e) {
            Logger.w(DataTransferEngine.class.getSimpleName(), "stop task exception key is " + key + " isDeleteTempFile " +isDeleteTempFile);
            return false;
        }
        return true;
    }

    void stop() {
        // Only the executor built from the pool settings is shut down; a caller-supplied one keeps
        // running.
        if (!this.configuration.customExecutor) {
            ((ExecutorService) this.taskExecutor).shutdownNow();
        }
        uriLocks.clear();
        this.mTaskMap.clear();
    }

    /**
     * Creates the lock on first use, so repeated calls with one key return the same lock while the
     * map entry lives.
     */
    ReentrantLock getLockForUri(String uri) {
        ReentrantLock lock = uriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            uriLocks.put(uri, lock);
        }
        return lock;
    }
}
