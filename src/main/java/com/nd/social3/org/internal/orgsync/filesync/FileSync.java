/*
 * Runs organisation data sync on a fixed pool of four threads, with itself as the task. prepare()
 * lazily builds the FileSyncParam for the current user and node and connects the database, and
 * builds it again whenever the logged-in uid changes. canSync() and isSynced() check the stored
 * sync times, and start() queues run() unless the pool is busy. run() downloads a full database
 * file when local data is over 30 days old, applies an incremental task when the last sync is over
 * a day old, and always unlocks the database at the end.
 */
package com.nd.social3.org.internal.orgsync.filesync;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.database.OrgDatabaseConfig;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.GetFullDataDao;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.orgsync.Sync;
import com.nd.social3.org.internal.orgsync.SyncUtil;
import com.nd.social3.org.internal.orgsync.filesync.download.DownloadConfig;
import com.nd.social3.org.internal.orgsync.filesync.download.DownloadTask;
import com.nd.social3.org.internal.orgsync.filesync.download.DownloadUtil;
import com.nd.social3.org.internal.orgsync.task.IncreaseTask;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件同步
 */
public class FileSync implements Sync, Runnable {
    protected static final String TAG = "FileSync";

    /**
     * Looked up once when the class loads, so the Dagger component must exist before FileSync is
     * first touched.
     */
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    private static final String DOWNLOAD_FILE_NAME = "org.db";
    /**
     * Guards the check and replacement of mParam inside prepare().
     */
    private final Object mLock_param = new Object();

    private OrgCmp mOrgCmp;
    private Context mContext;
    private FileSyncParam mParam;
    private ThreadPoolExecutor mThreadPool;

    public FileSync() {
        mOrgCmp = OrgDagger.instance.getOrgCmp();
        mContext = mOrgCmp.appContext();
        // Four core and four maximum threads with an unbounded queue, so extra tasks wait in the
        // queue instead of adding threads. isSyncing() reads this queue and the active count.
        mThreadPool = new ThreadPoolExecutor(4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Prepares early so the database is connected as soon as a user and node are known. A
        // failure here is retried on the next call.
        prepare();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        // Does nothing while no parameters can be built, such as before a user or node exists.
        if (prepare()) {
            //在做着
            if (isSyncing()) {
                Log.w(TAG, "sync is running.");
            } else {
                Log.d(TAG, "file sync start.");
                mThreadPool.execute(this);
            }
        }
    }

    @Override
    public void stop() {
        // Only drops the parameters and does not cancel a queued or running task. The next
        // prepare() builds them again for the current user.
        mParam = null;
    }

    @Override
    public boolean isSyncing() {
        boolean active = false;
        // Busy means queued work or a thread running a task. Once the pool is shut down this
        // reports false.
        boolean noTask = mThreadPool.getQueue().isEmpty() && mThreadPool.getActiveCount() == 0;
        if (!mThreadPool.isShutdown() && !noTask) {
            active = true;
        }
        return active;
    }

    @Override
    public boolean isSynced() {
        if (!prepare()) {
            Log.e(TAG, "isSynced(), Sync param not prepared, return false. ");
            return false;
        }
        // Fresh only within a day of the saved sync time. With no saved time, the key reads 0 and
        // the sync counts as expired.
        boolean syncExpired = SyncUtil.syncExpired(mContext, mParam.uid, mParam.nodeId);
        Log.d(TAG, "isSynced(), sync expired: " + syncExpired);
        return !syncExpired;
    }

    @Override
    public boolean canSync() {
        if (!prepare()) {
            Log.e(TAG, "canSync(), Sync param not prepared, return false. ");
            return false;
        }
        if (isSyncing()) {
            Log.w(TAG, "canSync(), It`s syncing, return false. ");
            return false;
        }
        if (!SyncUtil.isSyncConditionAvailable()) {
            Log.w(TAG, "canSync(), Condition unavailable, return false. ");
            return false;
        }

        // Data last synced 40 days ago may sync only on Wi-Fi. Data synced 2 days ago may sync on
        // any network that passed the condition check. Data synced 3 hours ago may not sync.
        boolean canSync = false;
        boolean isWifi = SyncUtil.isWifi(mContext);
        boolean dataExpired = SyncUtil.databaseExpired(mContext, mParam.uid, mParam.nodeId);
        boolean syncExpired = SyncUtil.syncExpired(mContext, mParam.uid, mParam.nodeId);

        if (dataExpired) {
            //超过30天，则仅WiFi下可以同步
            canSync = isWifi;
        } else {
            //如果没超过30天，则超过24小时增量同步
            canSync = syncExpired;
        }
        return canSync;
    }

    @Override
    public void run() {
        Log.d(TAG, "run() running");
        try {

            // Checked again on the worker thread because the user may have changed since start().
            if (!prepare()) {
                Log.e(TAG, "run(), Sync param not prepared, exiting.");
                return;
            }

            long nodeId = mParam.nodeId;
            long uid = mParam.uid;
            // 获取instId
            ValidInfo validInfo = mOrgCmp.getHttpDao().getAuthInfo();
            // The instance id is fetched on each run and passed to both the download and the
            // incremental step.
            long instId = validInfo.getInstId();

            if (SyncUtil.databaseExpired(mContext, uid, nodeId)) {
                download(instId, uid, nodeId, mParam.databaseConfig);
            }
            // Runs after a download too; increase() itself skips when the database is closed or
            // the last sync is under a day old.
            increase(instId, nodeId, uid);

            Log.d(TAG, "OrgFileSync update success . ");
        } catch (Exception e) {
            // Any failure, including a DaoException or OrgException from download(), ends the run
            // with only a log entry.
            Log.e(TAG, "OrgFileSync Exception, " + e);
        } finally {
            // Unlocks on every exit path, so a lock taken in download() does not outlast the run.
            DatabaseFactory.instance().unLockDatabase();
            Log.d(TAG, "OrgFileSync update end. ");
        }
    }

    @SuppressWarnings("unused")
    private void download(long instId, long uid, long nodeId, OrgDatabaseConfig databaseConfig) throws DaoException, IOException, OrgException {
        // A missing config aborts before any network request.
        if (null == databaseConfig) {
            throw new DaoException(-1, "Org databaseConfig is null. ");
        }
        Log.d(TAG, "download(), download data file. uid: " + databaseConfig.getUid() + ", nodeId: " + nodeId + ", instId: " + instId);
        // 获取下载实体（dentryId,sessionId）
        HttpDao httpDao = mOrgCmp.getHttpDao();
        GetFullDataDao.Result fullData = httpDao.getFullData(instId, nodeId);
        // The response supplies the dentry id and session that identify the file to download.
        if (null == fullData) {
            throw new DaoException(-1, "Org database url resource is null. ");
        }
        // 下载 根据（dentryId,sessionId）
        String path = DownloadUtil.getDownloadFolder(mContext);
        String dentryId = fullData.getDentryId();
        String session = fullData.getSession();
        String serviceName = Util.getPropertyFromConfig("cs_service_name", "");

        Log.d(TAG, "download(), download config: {'dentryId':" + dentryId + ", 'session':***, 'serviceName':" + serviceName + ", 'path':" + path + "}");

        DownloadConfig downloadConfig = new DownloadConfig(path, DOWNLOAD_FILE_NAME, dentryId, session, serviceName);
        DownloadTask downloadTask = new DownloadTask(mContext, downloadConfig);
        // The download runs synchronously on the current pool thread.
        downloadTask.run();
        if (!downloadTask.getResult().isSuccess()) {
            throw new OrgException("download(), down file error.");
        }

        Log.d(TAG, "download(), OrgFileSync lock database. ");
        // Read after the download finishes, so a user or node switch during the transfer is caught
        // before the database file is replaced.
        long dbUid = DatabaseFactory.instance().getUid();
        long dbNodeId = DatabaseFactory.instance().getNodeId();
        // Aborts when either uid or node differs from the connected database.
        if (uid != dbUid || nodeId != dbNodeId) {
            throw new OrgException("Current login user is change, exit.");
        }
        // The lock is held while the downloaded file is copied over the database path and the
        // database is reconnected.
        DatabaseFactory.instance().lockDatabase();

        //复制文件
        String tempDataFile = downloadConfig.getFullPath();
        DownloadUtil.copyFile(tempDataFile, databaseConfig.getDatabasePath());

        // 链接数据库
        connectDatabase(uid, nodeId, databaseConfig);

        Log.d(TAG, "download(), download file success， download file path = " + tempDataFile);
        Log.d(TAG, "download(), download file success， database file path = " + databaseConfig.getDatabasePath());
        // 释放锁
        DatabaseFactory.instance().unLockDatabase();
    }

    @SuppressWarnings("unused")
    private void increase(long instId, long nodeId, long uid) {
        // Incremental sync needs an open database and a last sync more than a day old; otherwise
        // nothing runs.
        boolean dbOpen = DatabaseFactory.instance().isOpen();
        boolean syncExpired = SyncUtil.syncExpired(mContext, uid, nodeId);
        if (dbOpen && syncExpired) {
            IncreaseTask increaseTask = new IncreaseTask(instId, nodeId, uid);
            increaseTask.run();
        }
    }

    private boolean prepare() {
        boolean prepared = true;
        synchronized (mLock_param) {
            // Rebuilds when there are no parameters or the logged-in uid changed, so a user switch
            // reconnects the database for the new user on the next call.
            if (null == mParam || mParam.uid != mOrgCmp.getCurrentUid()) {
                mParam = FileSyncUtil.initParam(mContext);
                if (null != mParam) {
                    connectDatabase(mParam.uid, mParam.nodeId, mParam.databaseConfig);
                }
                if (null == mParam) {
                    // With no user or node, mParam stays null and every caller treats sync as
                    // unavailable.
                    prepared = false;
                }
            }
        }
        return prepared;
    }

    /**
     * Connects the database for the config and unlocks it only when its data is under 30 days old;
     * expired data is not unlocked here, leaving that to run(). A SQLException is ignored.
     */
    private void connectDatabase(long uid, long nodeId, OrgDatabaseConfig config) {
        try {
            DatabaseFactory.instance().connect(mContext, config);
            boolean dataExpired = SyncUtil.databaseExpired(mContext, uid, nodeId);
            if (!dataExpired) {
                DatabaseFactory.instance().unLockDatabase();
            }
        } catch (SQLException e) {
        }
    }
}
