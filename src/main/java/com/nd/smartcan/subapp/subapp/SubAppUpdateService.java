/*
 * Runs sub-app updates requested by intents, one component at a time on a background thread, and
 * reports each stage to the UI through local broadcasts. onHandleIntent checks the request and
 * calls enqueue, which records the task in a map keyed by component id and starts a worker if none
 * is running. The worker queries version info, downloads, renames, verifies and writes the config.
 * finished then removes every queued request for that id, broadcasts the final status and starts
 * another id. The map and runningAsyncTask are shared between the intent thread and worker threads
 * and are only touched under the SubAppUpdateService.class lock.
 */
package com.nd.smartcan.subapp.subapp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.subapp.innerInterface.IBusinessControl;
import com.nd.smartcan.subapp.outInterface.IExternalAccess;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class SubAppUpdateService extends IntentService {

    private static final String TAG = "SubAppUpdateService";
    private static final String DEFAULT_CONSTRUCTOR_NAME = "SubAppUpdateService_Default_Name";
    private static final String CHANNEL_ID = SubAppUpdateService.class.getName();
    /**
     * Set from the first valid intent only and kept for the service's lifetime, so later intents
     * carrying a different URL still use this one. It is volatile because worker threads read it.
     */
    private volatile String mServiceUrl;
    /**
     * Stays null unless Transfer already holds a BusinessControl when the service is constructed;
     * when it is null, the config step reports failure.
     */
    private IExternalAccess mExternalAccess;

    /**
     * The task whose worker is in flight, or null when idle. enqueue only starts a worker while
     * this is null, so at most one update runs at a time.
     */
    private volatile SubTask runningAsyncTask;
    /**
     * Maps a component id to its requests in arrival order; key order is insertion order, which
     * finished uses to pick the next id.
     */
    private final LinkedHashMap<String, LinkedList<SubTask>> queue =
            new LinkedHashMap<String, LinkedList<SubTask>>();

    @Nullable
    private ExecutorService executorService;

    /**
     * Looks up the external access once. If Transfer has no business control yet, or holds another
     * IBusinessControl type, mExternalAccess stays null.
     */
    public SubAppUpdateService(String name) {
        super(name);
        IBusinessControl businessControl = Transfer.instance().getBusinessControl();
        if (businessControl instanceof BusinessControl) {
            mExternalAccess = ((BusinessControl) businessControl).getExternalAccess();
        }
    }

    public SubAppUpdateService() {
        this(DEFAULT_CONSTRUCTOR_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8.0 and later the service is promoted to foreground with a silent
        // notification; below that it runs as a plain background service.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            startForeGround();
            Logger.d(TAG, "android 8.0 use startForeground");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForeGround() {
        try {
            createNotificationChannel();
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Random id from 1 to 10000, since startForeground rejects an id of zero. Any failure
            // here is only logged, and the service keeps running without foreground state.
            int serviceId = new Random().nextInt(10000) + 1;
            startForeground(serviceId, notification);
        }catch (Exception e){
            Logger.w(TAG, e.getMessage());
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        String sub_app_name = getString(R.string.sub_app_update_service_notify);
        // IMPORTANCE_NONE, together with lights, sound and vibration turned off, keeps this
        // channel from alerting the user.
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                sub_app_name, NotificationManager.IMPORTANCE_NONE);
        chan.enableLights(false);
        chan.setSound(null, null);
        chan.enableVibration(false);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(chan);
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // Requests with another action, or missing the component id, unique id or service URL, are
        // dropped without any broadcast.
        if (intent == null) {
            Logger.i(TAG, "intent is null");
            return;
        }

        String action = intent.getAction();
        if (!"start_update_sub_app_action".equals(action)) {
            return;
        }

        String serviceUrl = intent.getStringExtra("service_url");

        String taskId = intent.getStringExtra("component_id");
        final String uniqueId = intent.getStringExtra("unique_id");
        boolean isSilence = intent.getBooleanExtra("is_silence", false);

        if (TextUtils.isEmpty(taskId)) {
            Logger.w(TAG, "传入进来的taskId是空");
            return;
        }

        if (TextUtils.isEmpty(uniqueId)) {
            Logger.w(TAG, "传入进来的uniqueId是空");
            return;
        }

        if (TextUtils.isEmpty(serviceUrl)) {
            Logger.w(TAG, "传入进来的serviceUrl是空");
            return;
        }

        if (mServiceUrl == null) {
            mServiceUrl = serviceUrl;
        }

        // Returns at once because the update runs on the executor, which leaves this handler
        // thread free for the next intent.
        enqueue(new SubTask(taskId, uniqueId, isSilence));
    }

    /**
     * 添加一条记录，然后判断是否需要启动轻任务
     *
     * @param task
     */
    private void enqueue(@NonNull SubTask task) {
        // asyncWork is called before addRecord, yet the worker still sees the record, because its
        // first step, getNotSilenceUniques, needs this same lock. A request for an id that is
        // already queued is appended to that id's list and gets the final status when the id
        // finishes.
        synchronized (SubAppUpdateService.class) {

            if (runningAsyncTask == null) {
                asyncWork(task);
            }

            SubAppUpdateServiceHelper.addRecord(queue, task);
        }
    }

    @NonNull
    private List<String> getNotSilenceUniques(@NonNull String taskId) {
        List<String> notSilenceList = null;
        synchronized (SubAppUpdateService.class) {
            notSilenceList = SubAppUpdateServiceHelper.getNotSilenceUniques(queue, taskId);
        }
        return notSilenceList;
    }

    private void asyncWork(@NonNull final SubTask task) {

        // Set inside the caller's lock, so a concurrent enqueue cannot start a second worker.
        runningAsyncTask = task;

        executorService().execute(new Runnable() {
            @SuppressWarnings("checkstyle:UnnecessaryParentheses")
            @Override
            public void run() {
                // Stays true only if all five stages pass; every early return or exception sets it
                // to false before finally runs.
                boolean result = true;
                long beginTime = System.currentTimeMillis();
                try {

                    // Snapshot of non-silent requesters, taken once. Requests added later get no
                    // stage messages, only the final status from finished, and an empty list makes
                    // every stage broadcast a no-op.
                    List<String> uniqueList = getNotSilenceUniques(task.mTaskId);

                    sendMessage(task.mTaskId, uniqueList, "service_status_query_ing");

                    //开始查询
                    LightVersionInfo info = SubAppUtils.getLightVersionInfo(mExternalAccess, mServiceUrl, task.mTaskId);
                    // A null version info ends the run as a query failure.
                    if (info != null) {
                        sendMessage(task.mTaskId, uniqueList, "service_status_query_success");
                    } else {
                        sendMessage(task.mTaskId, uniqueList, "service_status_query_fail");
                        result = false;
                        return;
                    }

                    //开始下载
                    sendMessage(task.mTaskId, uniqueList, "service_status_down_ing");
                    LightUpdatingComponent lightUpdatingComponent = SubAppUtils
                            .downloadSubApp(getApplicationContext(), info, mExternalAccess);

                    // A null result ends the run, and only the final fail status from finished is
                    // broadcast.
                    if (lightUpdatingComponent != null) {
                        sendMessage(task.mTaskId, uniqueList, "service_status_down_success");
                    } else {
                        result = false;
                        return;
                    }

                    //开始改名
                    sendMessage(task.mTaskId, uniqueList, "service_status_rename_ing");
                    LightComponent lightComponent = SubAppUtils
                            .renameSubApp(getApplicationContext(), lightUpdatingComponent, mExternalAccess);
                    if (lightComponent != null) {
                        sendMessage(task.mTaskId, uniqueList, "service_status_rename_success");
                    } else {
                        sendMessage(task.mTaskId, uniqueList, "service_status_rename_fail");
                        result = false;
                        return;
                    }

                    //开始校验
                    sendMessage(task.mTaskId, uniqueList, "service_status_verify_ing");
                    boolean verifyResult = SubAppUtils
                            .verify(getApplicationContext(), lightComponent, mExternalAccess);
                    if (verifyResult) {
                        sendMessage(task.mTaskId, uniqueList, "service_status_verify_success");
                    } else {
                        sendMessage(task.mTaskId, uniqueList, "service_status_verify_fail");
                        result = false;
                        return;
                    }

                    //开始修改配置文件
                    sendMessage(task.mTaskId, uniqueList, "service_status_update_config_ing");
                    // The install path is built from the renamed component's id, type, location
                    // and creation time, then handed to the external access to rewrite that
                    // component's config.
                    String path = SubAppUtils.getPath(getApplicationContext(),
                            lightComponent.getComponentId(), lightComponent.getType(),
                            lightComponent.getLocation(), lightComponent.getCreateTime());
                    if (mExternalAccess != null) {
                        mExternalAccess
                                .setJsonConfig(getApplicationContext(), path, lightComponent.getComponentId(),
                                        lightComponent.getType());
                        sendMessage(task.mTaskId, uniqueList, "service_status_update_config_success");
                    } else {
                        sendMessage(task.mTaskId, uniqueList, "service_status_update_config_fail");
                        result = false;
                        return;
                    }
                } catch (Exception e) {
                    result = false;
                    Logger.e(TAG, "更新轻应用失败 " + task.toString() + e.getMessage());
                } finally {
                    Logger.i(TAG, "执行轻任务结束 " + task.mTaskId
                            + " 耗时 " + (System.currentTimeMillis() - beginTime) + " 毫秒");
                    finished(task, result);
                }
            }
        });
    }

    /**
     * 当前task干完了
     */
    private void finished(@NonNull SubTask task, boolean result) {
        synchronized (SubAppUpdateService.class) {
            // Removes every request for this id at once, so duplicates queued while it ran are all
            // answered by this single run.
            LinkedList<SubTask> listData = queue.remove(task.mTaskId);

            String status;
            if (result) {
                status = "service_status_update_finish_success";
            } else {
                status = "service_status_update_finish_fail";
            }

            // A missing list means no record existed, so only the finished task itself is
            // notified, and only if it is not silent.
            if (listData == null) {
                Logger.e(TAG, "移除任务的时候，发现没有记录 " + task.toString());

                if (!task.mIsSilence) {
                    sendMessage(task.mTaskId, task.mUniqueId, status);
                }
            } else {
                List<String> uniqueIdList = SubAppUpdateServiceHelper.getNotSilenceUniques(listData);
                sendMessage(task.mTaskId, uniqueIdList, status);
            }

            // Clearing runningAsyncTask lets the next enqueue start a worker right away.
            if (queue.isEmpty()) {
                runningAsyncTask = null;
            } else {

                //这段代码的目的是 取出来最后一个
                Set<String> keys = queue.keySet();
                int size = keys.size();

                // Picks the most recently inserted remaining id, not the oldest: with keys A, B, C
                // left after the removal, C runs next. Empty lists are removed and the loop
                // retries, at most once per starting key.
                next:
                for (int i = 0; i < size; i++) {
                    String nextTaskId = SubAppUpdateServiceHelper.getLastKey(keys);
                    if (nextTaskId != null) {
                        LinkedList<SubTask> temp = queue.get(nextTaskId);
                        if (temp == null || temp.isEmpty()) {
                            Logger.w(TAG, "发现一个无效的任务 " + nextTaskId);
                            queue.remove(nextTaskId);
                            continue next;
                        }
                        SubTask wantRunTask = temp.getFirst();
                        // asyncWork replaces runningAsyncTask while the lock is still held, so no
                        // enqueue can see an idle state in between.
                        asyncWork(wantRunTask);
                        return;
                    }
                }

                // Reached when every remaining entry was empty and removed, so the service goes
                // idle.
                if (queue.isEmpty()) {
                    Logger.e(TAG, "取下一个任务的时候，发现剩余所有任务非法 ");
                    runningAsyncTask = null;
                }
            }

        }
    }

    /**
     * 给UI发的广播
     *
     * @param taskId
     * @param uniqueId
     * @param status
     */
    private void sendMessage(String taskId, String uniqueId, String status) {
        // Addresses a single requester; -1 leaves out the progress extra.
        sendMessage(taskId, new String[]{uniqueId}, status, -1);
    }

    private void sendMessage(String taskId, List<String> uniqueIdList, String status) {
        // A null or empty list sends no broadcast.
        if (uniqueIdList != null && !uniqueIdList.isEmpty()) {
            sendMessage(taskId, uniqueIdList.toArray(new String[0]), status, -1);
        }
    }

    private void sendMessage(@NonNull String taskId, @NonNull String[] uniqueIds,
                             @NonNull String status, int process) {
        Logger.d(TAG, "发送一条广播： service_message_action"
                + taskId + " uniqueIds size " + uniqueIds.length
                + " status " + status + " process " + process);

        Intent intent = new Intent();
        intent.setAction("service_message_action");
        intent.putExtra("component_id", taskId);
        intent.putExtra("unique_ids", uniqueIds);
        intent.putExtra("service_status", status);
        // The progress extra is only added for values of zero or more, and every caller here
        // passes -1.
        if (process >= 0) {
            intent.putExtra("down_process_value", process);
        }
        // Local broadcast, so only receivers registered in this app's process get it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private synchronized ExecutorService executorService() {
        if (executorService == null) {
            // Created lazily, with no core threads, an unbounded maximum and a hand-off queue, so
            // each task reuses an idle thread or starts a new one; idle threads end after 60
            // seconds and are named "subAPP Dispatcher", non-daemon.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), Util.threadFactory("subAPP Dispatcher", false));
        }
        return executorService;
    }

    /**
     * One request: the component id to update, the requester id to notify, and whether that
     * requester wants broadcasts. Silent requests still trigger the update but are left out of
     * every message, including the final status.
     */
    class SubTask {
        private final String mTaskId;
        private final String mUniqueId;
        private final boolean mIsSilence;

        SubTask(String taskId, String uniqueId, boolean isSilence) {
            mTaskId = taskId;
            mUniqueId = uniqueId;
            mIsSilence = isSilence;
        }

        public String getTaskId() {
            return mTaskId;
        }

        public String getUniqueId() {
            return mUniqueId;
        }

        public boolean isSilence() {
            return mIsSilence;
        }

        @NonNull
        @Override
        public String toString() {
            return "taskId=[" + mTaskId + "] "
                    + "mUniqueId=[" + mUniqueId + "] "
                    + "mIsSilence=[" + mIsSilence + "] ";
        }
    }
}
