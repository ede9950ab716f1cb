/*
 * Keeps the service's download tasks in mTaskMap, keyed by the id that
 * CommonDownServiceHelper.generateTaskId builds from remote url and local path. Start intents go
 * to dealWithOrder, which works on that map. Transfer events reach mListener, which finds the task
 * by the same id, builds a status intent from it and posts the intent to mHandler, so each
 * broadcast is sent on the main thread. Finishing or failing drops the task and its progress time,
 * connectivity changes hand the whole map to the helper, and onDestroy stops each task left and
 * clears the map.
 */
package com.nd.smartcan.frame.downservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant.DOWNLOAD_STATUS;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download service: each start intent carries an order (create, pause, stop, remove) for the
 * task of a remote url and a local path. Tasks run through DataTransfer; their progress, end and
 * failure go out as broadcasts whose action is the task id. Tasks pause when the network goes and
 * resume when it comes back (on a mobile network only those allowed to use it).
 */
public class CommonDownService extends Service {

    private static final String TAG = "CommonDownService";
    private static final int MSG_BROADCAST = 100;
    /**
     * Minimum gap between two progress broadcasts of one task, used until a start intent gives a
     * positive key_broadcast_time.
     */
    private static final long DEFAULT_BROADCAST_SPACE_MS = 500L;

    private final Map<String, DownBean> mTaskMap = new ConcurrentHashMap<>();
    /**
     * Elapsed-realtime milliseconds of each task's last progress broadcast; finish removes the
     * entry when the task ends.
     */
    private final Map<String, Long> mLastProgressTime = new ConcurrentHashMap<>();
    private long mBroadcastSpace = DEFAULT_BROADCAST_SPACE_MS;

    /**
     * Bound to the main looper, so intents posted through post are broadcast on the main thread
     * whatever thread the listener is called on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BROADCAST && msg.obj instanceof Intent) {
                sendBroadcast((Intent) msg.obj);
            }
        }
    };

    private final IDataProcessListener mListener = new IDataProcessListener() {
        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isCached) {
            DownBean db = mTaskMap.get(CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath));
            CommonDownServiceHelper.sendBeginBroadCast(db, mHandler, null);
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isCached, long downloaded,
                                     long total) {
            String taskId = CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath);
            long now = SystemClock.elapsedRealtime();
            Long last = mLastProgressTime.get(taskId);
            // The first report of a task has no entry and always passes. With a 500 ms gap, a
            // report at 1200 ms after one at 1000 ms is dropped and one at 1500 ms goes out. A
            // report with downloaded >= total always passes, so the last count is never held back.
            if (last != null && now - last < mBroadcastSpace && downloaded < total) {
                return;
            }
            mLastProgressTime.put(taskId, now);
            Intent intent = statusIntent(taskId, DOWNLOAD_STATUS.DOWNLOADING);
            if (intent != null) {
                intent.putExtra("broadcast_long_progress", downloaded);
                intent.putExtra("broadcast_long_total", total);
                post(intent);
            }
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isCached, Object result) {
            String taskId = CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath);
            // Built before finish because statusIntent needs the task still in mTaskMap; in the
            // other order it returns null and nothing is broadcast.
            Intent intent = statusIntent(taskId, DOWNLOAD_STATUS.FINISH);
            finish(taskId);
            post(intent);
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isCached, Exception e) {
            String taskId = CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath);
            // For a task not in the map db is null, so the check lets it through, but statusIntent
            // then returns null and post sends nothing.
            DownBean db = mTaskMap.get(taskId);
            // a paused or stopped task also ends its transfer with a failure: that is no failure
            if (db != null && db.getStatus() != DownBean.DOWN_STATUS.DOWNING) {
                return;
            }
            Intent intent = statusIntent(taskId, DOWNLOAD_STATUS.FAIL);
            if (intent != null) {
                intent.putExtra("broadcast_bool_exception_msg", e);
            }
            finish(taskId);
            post(intent);
        }
    };

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as lost; any connected
            // network other than Wi-Fi is handled as mobile.
            if (info == null || !info.isConnected()) {
                CommonDownServiceHelper.dealNetworkUnused(mTaskMap, mHandler, null);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                CommonDownServiceHelper.dealWifi(mTaskMap, mListener, mHandler, null, null);
            } else {
                CommonDownServiceHelper.dealMobile(mTaskMap, mListener, mHandler, null, null);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        CommonDownServiceHelper.initializeDown(this);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing, zero or negative value keeps the current gap; a positive one changes it
            // for every task, not only this intent's.
            long space = intent.getLongExtra("key_broadcast_time", DEFAULT_BROADCAST_SPACE_MS);
            if (space > 0) {
                mBroadcastSpace = space;
            }
            boolean done = CommonDownServiceHelper.dealWithOrder(intent, mTaskMap, mListener, mHandler, null, null);
            Logger.i(TAG, "order " + CommonDownServiceHelper.getOrderCode(intent) + " handled: " + done);
        }
        // START_NOT_STICKY: a service killed by the system is not restarted with a null intent
        // just to resume its tasks.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        // Each task still in the map is stopped before the map is cleared.
        for (DownBean db : mTaskMap.values()) {
            CommonDownServiceHelper.stopTask(db);
        }
        mTaskMap.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Null when the task is no longer in mTaskMap; callers hand that null to post, which ignores
     * it.
     */
    private Intent statusIntent(String taskId, DOWNLOAD_STATUS status) {
        DownBean db = mTaskMap.get(taskId);
        if (db == null) {
            return null;
        }
        Intent intent = CommonDownServiceHelper.getNewIntent(db);
        intent.putExtra("broadcast_download_status", status);
        return intent;
    }

    private void finish(String taskId) {
        mTaskMap.remove(taskId);
        mLastProgressTime.remove(taskId);
    }

    /**
     * Sends the intent as a MSG_BROADCAST message to mHandler; a null intent is dropped.
     */
    private void post(Intent intent) {
        if (intent != null) {
            mHandler.obtainMessage(MSG_BROADCAST, intent).sendToTarget();
        }
    }
}
