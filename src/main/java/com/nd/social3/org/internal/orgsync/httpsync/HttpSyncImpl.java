/*
 * Runs a full organization data sync over HTTP on a four-thread pool and reports the result to
 * registered SyncListener objects. prepare() builds the sync parameters for the current user and
 * connects the tag database; most public methods call it first and fail when it gives nothing.
 * start() queues this Runnable. run() then locks the database, seeds SyncDataManager with root
 * node 0, and queues an UpdateNodeTask whose callbacks drain SyncDataManager. When SyncDataManager
 * becomes empty, isEnd() stores the synced flag, unlocks the database and notifies success. Status
 * is worked out from the stored flag and from the pool's queue and active count.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.SyncListener;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.database.OrgDatabaseConfig;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.orgsync.SyncUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpSyncImpl implements HttpSync, Runnable {

    protected static final String TAG = "HttpSyncImpl";
    /**
     * The logger is taken from the component graph once, when the class loads, so OrgDagger must
     * be set up before first use.
     */
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    /**
     * Holds the parameters for the current user. It is null until prepare() succeeds, and stop()
     * sets it back to null, which makes the next prepare() rebuild it and reconnect the database.
     */
    private HttpSyncParam mParam;
    /**
     * The parameters the current run was started with; kept so stop() does not affect it.
     */
    private HttpSyncParam mRunParam;
    /**
     * This lock guards only the check-and-rebuild of mParam inside prepare(). Other reads of
     * mParam do not take it.
     */
    private final Object mLock_param = new Object();
    /**
     * These two flags limit observers to at most one onError and one onSuccess per run. start()
     * clears both before it queues work.
     */
    private boolean isErrorCallback = false;
    private boolean isSuccessCallback = false;

    private OrgCmp mOrgCmp = OrgDagger.instance.getOrgCmp();
    private Context mContext = mOrgCmp.appContext();
    /**
     * The pool has four fixed threads and an unbounded queue. This Runnable and the task it
     * creates share the pool, and isSyncing() reads the pool's queue and active count.
     */
    private ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public HttpSyncImpl() {
        // Building the parameters and connecting the database here lets status queries work before
        // start() is called.
        prepare();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        // If there is no user id or organization id, start fails at once and observers get
        // onError.
        if (!prepare()) {
            notifyObserversOnError();
            return;
        }

        // A start while work is queued or running is rejected with onError rather than queued a
        // second time.
        if (isSyncing()) {
            Log.w(TAG, "sync is running.");
            notifyObserversOnError();
        } else {
            Log.d(TAG, "file sync start.");
            isErrorCallback = false;
            isSuccessCallback = false;
            mThreadPool.execute(this);
        }
    }

    @Override
    public boolean isSyncing() {
        // 非正在执行或者等待执行的任务
        boolean isNoTask = mThreadPool.getQueue().isEmpty();
        boolean isNoActiveTask = mThreadPool.getActiveCount() == 0;
        // Because && binds tighter than ||, this returns true when the pool is not shut down and
        // either its queue holds a task or a thread is active. For example, an empty queue with
        // one active thread returns true.
        return !(mThreadPool.isShutdown() || isNoTask
                && isNoActiveTask);

    }

    @Override
    public boolean isSynced() {
        boolean isSynced;
        if (!prepare()) {
            Log.e(TAG, "isSynced(), Sync param not prepared, return false. ");
            isSynced = false;
        } else {
            isSynced = HttpSyncUtil.isSynced(mContext, mParam.uid, mParam.nodeId);
            Log.d(TAG, "isSynced(), sync status : " + isSynced);
        }
        return isSynced;
    }

    @Override
    public boolean canSync() {
        boolean canSync = false;

        if (!prepare()) {
            Log.e(TAG, "canSync(), Sync param not prepared, return false. ");
        } else if (isSyncing()) {
            Log.w(TAG, "canSync(), It`s syncing, return false. ");
        } else if (!SyncUtil.isSyncConditionAvailable()) {
            Log.w(TAG, "canSync(), Condition unavailable, return false. ");
        } else {
            // Returns true only when the stored flag for this uid and node is not yet set.
            canSync = !HttpSyncUtil.isSynced(mContext, mParam.uid, mParam.nodeId);
        }
        return canSync;
    }

    @Override
    public void stop() {
        // This does not cancel queued or running tasks. The run in progress still completes using
        // mRunParam.
        mParam = null;
    }

    @Override
    public void reSyncAllData() {
        if (!prepare()) {
            Log.e(TAG, "reSyncAllData(), Sync param not prepared, return false. ");
            notifyObserversOnError();
        } else if (isSyncing()) {
            Log.w(TAG, "reSyncAllData(), It`s syncing, return false. ");
            notifyObserversOnError();
        } else if (!SyncUtil.isSyncConditionAvailable()) {
            Log.w(TAG, "reSyncAllData(), Condition unavailable, return false. ");
            notifyObserversOnError();
        } else {
            // The database is locked before the tables are wiped, and isEnd() unlocks it once the
            // new run finishes.
            DatabaseFactory.instance().lockDatabase();
            try {
                DatabaseFactory.instance().deleteAll();
                // The flag is cleared so the wiped data is not reported as synced. If the delete
                // throws, only a warning is logged and the sync still restarts.
                HttpSyncUtil.setSynced(mContext, mParam.uid, mParam.nodeId, false);
            } catch (SQLException e) {
                Log.w(TAG, "delete db fail，e = " + e);
            }
            // start() runs the prepare and isSyncing checks again and then queues run().
            start();
        }
    }

    private void notifyObserversOnError() {
        // This is called both from the caller's thread and from pool threads through the task's
        // error callback.
        for (SyncListener o : observers) {
            o.onError();
        }
    }

    private final ArrayList<SyncListener> observers = new ArrayList<>();

    @Override
    public void addObserver(final SyncListener o) {
        if (o == null) {
            throw new NullPointerException();
        }
        // Duplicates are ignored, so a listener is notified once per event.
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }


    @Override
    public void removeObserver(final SyncListener o) {
        observers.remove(o);
    }

    @Override
    public int getStatus() {
        // 2: 已同步, 1: 同步中, 0: 未同步
        if (isSynced()) {
            return 2;
        } else if (isSyncing()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void run() {
        Log.d(TAG, "run() running");
        try {
            if (!prepare()) {
                Log.e(TAG, "run(), Sync param not prepared, exiting.");
                notifyObserversOnError();
                return;
            }

            // The snapshot gives isEnd() the uid and node to record, even if mParam changes or is
            // cleared during the run.
            mRunParam = mParam;
            final long instId = mOrgCmp.getHttpDao().getInstId();

            DatabaseFactory.instance().lockDatabase();
            SyncDataManager.instance().startRunning();

            SyncDataManager.instance().clear();
            // SyncDataManager is cleared first so entries left from an earlier run cannot keep it
            // non-empty. Node 0 is the root entry that the task starts from.
            SyncDataManager.instance().putNode(0);

            // 开始同步
            UpdateNodeTask task = new UpdateNodeTask(instId, 0, 0, mThreadPool,
                    new HttpSyncCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            // Every error stops SyncDataManager, but only the first error in a run
                            // reaches observers.
                            SyncDataManager.instance().stopRunning();
                            if (!isErrorCallback) {
                                isErrorCallback = true;
                                Log.e(TAG, "onError. ");
                                notifyObserversOnError();
                            }
                        }

                        @Override
                        public void endNode(long nodeId) {
                            // Each node or user that finishes removes its pending entry. The
                            // callback that leaves SyncDataManager empty triggers completion.
                            SyncDataManager.instance().removeNode(nodeId);
                            isEnd();
                        }

                        @Override
                        public void endUser(long nodeId) {
                            SyncDataManager.instance().removeUser(nodeId);
                            isEnd();
                        }
                    });
            // The task runs on the same pool, so isSyncing() stays true while it works, and its
            // callbacks may arrive on pool threads.
            mThreadPool.execute(task);
        } catch (Exception e) {
            Log.e(TAG, "OrgFileSync Exception, " + e);
            notifyObserversOnError();
        }
    }

    private void isEnd() {
        // Completion means no node or user entry is still pending. Only then is the flag written
        // and the database lock released.
        if (SyncDataManager.instance().isEmpty()) {
            Log.d(TAG, "HttpSync success. ");
            HttpSyncUtil.setSynced(mContext, mRunParam.uid, mRunParam.nodeId, true);
            DatabaseFactory.instance().unLockDatabase();
            // This guard reports success only once, even if later callbacks find the manager empty
            // again.
            if (!isSuccessCallback) {
                isSuccessCallback = true;
                for (SyncListener o : observers) {
                    o.onSuccess();
                }
            }
        }

    }

    private boolean prepare() {

        synchronized (mLock_param) {
            // The parameters are rebuilt when they are absent or when the logged-in uid has
            // changed, which also reconnects the database to the new user's file. The result is
            // false when initParam finds no uid or organization.
            if (null == mParam || mParam.uid != mOrgCmp.getCurrentUid()) {
                mParam = HttpSyncUtil.initParam(mContext);
                if (mParam != null) {
                    connectDatabase(mParam.uid, mParam.nodeId, mParam.databaseConfig);
                }
            }
            return mParam != null;
        }
    }

    /**
     * 准备ORM数据库连接
     */
    private void connectDatabase(long uid, long nodeId, OrgDatabaseConfig databaseConfig) {
        try {
            DatabaseFactory.instance().connect(mContext, databaseConfig);

            // 已同步过则解锁数据库
            final boolean syncStatus = HttpSyncUtil.isSynced(mContext, mParam.uid, mParam.nodeId);
            if (syncStatus) {
                DatabaseFactory.instance().unLockDatabase();
            }

        } catch (SQLException e) {
        }
    }
}
