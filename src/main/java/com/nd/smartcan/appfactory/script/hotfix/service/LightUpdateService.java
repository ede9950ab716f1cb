/*
 * Runs the light component hot-fix flow as an IntentService driven by two actions. The main-task
 * action renames the updating components and then verifies all components, and only after that
 * does it set the shared status to FINISH. The update-request action is served only once that
 * status is FINISH. It fetches version info, then runs download, rename and verify in turn, and
 * finally hands all components to LightUpdateManager. Each action is moved onto the AppFactory
 * executor and runs under mInitLock. Each step starts an async list task and blocks on that task's
 * monitor until it reports completion.
 */
package com.nd.smartcan.appfactory.script.hotfix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppUriPrepareListener;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.hotfix.task.LightDownloadAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightRenameAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightVerifyComponentAsyncListTask;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.ConfigLog;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class LightUpdateService extends IntentService {

    /**
     * Event tags for LightAppLog: INIT_EVENT marks the main-task flow and LOGIN_EVENT marks an
     * update request that passed the status check.
     */
    public static final String INIT_EVENT = "start_update_request";
    public static final String LOGIN_EVENT = "start_main_task";
    public static final String TAG = "LightUpdateService";

    private static final String ACTION_START_UPDATE_REQUEST = "com.nd.smartcan.appfactory.script.action.start_update_request";
    private static final String ACTION_START_MAIN_TASK = "com.nd.smartcan.appfactory.script.action.start_main_task";
    private static final String PARAM_UID = "param_uid";
    private static final String PARAM_URI = "param_uri";

    /**
     * Static, so it is shared by all service instances; each prepareAppFile call replaces the
     * previous listener.
     */
    private static LightAppUriPrepareListener mListener;

    /**
     * Static status shared across service instances; it starts at READY, and handleStartMainTask
     * is the only place here that changes it, setting FINISH.
     */
    private static HotFixProcessStatus processStatus = HotFixProcessStatus.READY;
    /**
     * Assigned from the intent in handleStartUpdateRequest. When startUpdateRequest was given a
     * uid of 0 or less, no extra is sent and getLongExtra returns 0, so this field becomes 0
     * rather than -1.
     */
    private long uid = -1; //当前正在下载更新的uid, 如果未获取到, 则为-1

    enum HotFixProcessStatus {
        READY,      //初始状态
        RENAME,     //完成更新文件重命名
        VERIFY,     //完成更新文件校验
        DOWNLOAD,   //完成更新包下载
        FINISH;     //完成更新流程

        HotFixProcessStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Per-instance lock that keeps the main-task runnable and the update runnable of this service
     * from running at the same time.
     */
    private final Object mInitLock = new Object();

    /**
     * 创建更新服务.
     */
    public LightUpdateService() {
        super("LightUpdateService");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 准备组件文件.
     *
     * @param context  上下文
     * @param pageUri  页面uri
     * @param listener 准备完成后的回调
     */
    public static void prepareAppFile(Context context, PageUri pageUri, LightAppUriPrepareListener listener) {
        Intent intent = new Intent(context, LightUpdateService.class);
        intent.putExtra(PARAM_URI, pageUri.toString());
        // Set before the service starts, so the listener is in place by the time the intent is
        // handled.
        mListener = listener;
        context.startService(intent);
    }

    /**
     * 请求开始更新请求, 具体流程为:
     * <pre>
     * step1. 获取版本信息
     * step2. 下载
     * step3. 重命名
     * step4. 校验
     * </pre>
     */
    public static void startUpdateRequest(Context context, long uid) {
        Intent intent = new Intent(context, LightUpdateService.class);
        // Only positive uids are attached; otherwise the extra is left out and onHandleIntent
        // reads the default 0.
        if (uid > 0) {
            intent.putExtra(PARAM_UID, uid);
        }
        intent.setAction(ACTION_START_UPDATE_REQUEST);
        // A SecurityException from startService is logged here and not passed on, so the caller is
        // not told that the request did not start.
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            ExceptionUtils.LogException(e);
        }
    }

    /**
     * 启动重命名和校验任务
     */
    public static void starMainTask(Context context) {
        Intent intent = new Intent(context, LightUpdateService.class);
        intent.setAction(ACTION_START_MAIN_TASK);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ConfigLog.instance();
        // A null intent, or an action other than the two below, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_START_MAIN_TASK.equals(action)) {
                handleStartMainTask();
            } else if (ACTION_START_UPDATE_REQUEST.equals(action)) {
                long uid = intent.getLongExtra(PARAM_UID, 0);
                handleStartUpdateRequest(uid);
            }
        }
    }

    /**
     * 处理检测更新请求.
     */
    private void handleStartUpdateRequest(final long uid) {
        // The work runs on the shared AppFactory executor, so onHandleIntent returns at once; the
        // runnable keeps this service as its context.
        AppFactory.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // Checks the status while holding the lock. A request that waits for the lock
                // while the main task runs sees FINISH once that task releases it. A request that
                // takes the lock before the main task sees READY and is dropped.
                synchronized (mInitLock) {
                    if (processStatus == HotFixProcessStatus.FINISH) {
                        LightUpdateService.this.uid = uid;
                        Logger.i(TAG, "更新线程触发下载更新任务");
                        LightAppLog.i(LOGIN_EVENT, "更新线程触发下载更新任务");
                        updateLightComponentFromServer(LightUpdateService.this);
                    } else {
                        Logger.i(TAG, "初始化线程尚未结束, 跳过本次更新线程的检查更新请求.");
                    }
                }
            }
        });
    }

    private void handleStartMainTask() {
        AppFactory.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                synchronized (mInitLock) {
                    Logger.i(TAG, "启动重命名任务");
                    LightAppLog.i(INIT_EVENT, "启动重命名任务");
                    LightAppFactory lightAppFactory = LightAppFactory.getInstance();
                    // Renames files for the entries in the updating component list before
                    // verification, which reads the full component list.
                    LightRenameAsyncListTask renameAsyncListTask = new LightRenameAsyncListTask(LightUpdateService.this,
                            lightAppFactory.getLightUpdatingComponentList().getRaw());
                    renameAsyncListTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
                    try {
                        // isAllFinish is checked inside the task's own monitor before waiting, so
                        // a completion notify that came earlier is not missed; this relies on the
                        // task calling notify on itself when it finishes.
                        synchronized (renameAsyncListTask) {
                            if (!renameAsyncListTask.isAllFinish()) {
                                renameAsyncListTask.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.i(TAG, "重命名任务结束");
                    LightAppLog.i(INIT_EVENT, "重命名任务结束");
                    Logger.i(TAG, "启动校验任务");
                    LightAppLog.i(INIT_EVENT, "启动校验任务");
                    LightVerifyComponentAsyncListTask verifyComponentAsyncListTask = new LightVerifyComponentAsyncListTask(LightUpdateService.this,
                            lightAppFactory.getLightComponentList().getRaw());
                    verifyComponentAsyncListTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
                    try {
                        synchronized (verifyComponentAsyncListTask) {
                            if (!verifyComponentAsyncListTask.isAllFinish()) {
                                verifyComponentAsyncListTask.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.i(TAG, "校验任务完成");
                    LightAppLog.i(INIT_EVENT, "校验任务完成");
                    // FINISH is set even when a wait was interrupted; from here on, update
                    // requests are no longer skipped.
                    processStatus = HotFixProcessStatus.FINISH;
                }
            }
        });
    }

    /**
     * 从服务端获取更新信息, 依次执行下载、重命名和校验任务.
     *
     * @param context context
     */
    private synchronized void updateLightComponentFromServer(Context context) {
        Logger.i(TAG, "获取更新数据");
        LightAppLog.i("获取更新数据");
        List<LightVersionInfo> versionInfoList = null;
        try {
            // Any of the three caught exceptions leaves versionInfoList null, which the check
            // below treats as failure.
            versionInfoList = LightUpdateServiceHelper.getVersionInfoFromServer(context);
        } catch (JSONException e) {
            Logger.w(getClass(), "更新文件解析错误");
            LightAppLog.e("更新文件解析错误");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.w(getClass(), "更新文件读取不到");
            LightAppLog.e("更新文件读取不到");
            e.printStackTrace();
        } catch (ResourceException e) {
            Logger.w(getClass(), "服务端资源错误");
            LightAppLog.e("服务端资源错误");
            e.printStackTrace();
        }

        // A null or empty list commits the log and ends the update with no download, rename or
        // verify.
        if (versionInfoList == null || versionInfoList.size() == 0) {
            Logger.w(TAG, "获取更新数据失败,退出");
            LightAppLog.e("获取更新数据失败, 退出");
            LightAppLog.commit();
        } else {
            Logger.i(TAG, "启动下载任务");
            LightAppLog.i("启动下载任务");
            // Downloads what versionInfoList describes; the rename step after it reads the
            // updating component list from LightAppFactory instead, so it works on whatever that
            // list holds once this wait ends.
            LightDownloadAsyncListTask lightAsyncListDownloadTask = new LightDownloadAsyncListTask(this, versionInfoList);
            lightAsyncListDownloadTask.executeOnExecutor(LightAppFactory.getInstance().getLightTaskExecutor());
            try {
                synchronized (lightAsyncListDownloadTask) {
                    // This waits for the download task to notify on its own monitor. Like the
                    // later steps, it checks first whether the task has already finished.
                    if (!lightAsyncListDownloadTask.isAllFinish()) {
                        lightAsyncListDownloadTask.wait();
                    }
                }
            } catch (InterruptedException e) {
                Logger.e(getClass(), "下载出错:" + e.getMessage());
                LightAppLog.e("下载出错:" + e.getMessage());
                e.printStackTrace();
            }
            Logger.i(TAG, "下载任务完成");
            LightAppLog.i("下载任务完成");
            Logger.i(TAG, "启动重命名任务");
            LightAppLog.i("启动重命名任务");
            LightAppFactory lightAppFactory = LightAppFactory.getInstance();
            // Same rename step and wait as in handleStartMainTask, run here after the download.
            LightRenameAsyncListTask renameAsyncListTask = new LightRenameAsyncListTask(this,
                    lightAppFactory.getLightUpdatingComponentList().getRaw());
            renameAsyncListTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
            try {
                synchronized (renameAsyncListTask) {
                    if (!renameAsyncListTask.isAllFinish()) {
                        renameAsyncListTask.wait();
                    }
                }
            } catch (InterruptedException e) {
                Logger.e(getClass(), "重命名出错:" + e.getMessage());
                LightAppLog.e(TAG, "重命名出错:" + e.getMessage());
                e.printStackTrace();
            }
            Logger.i(TAG, "重命名任务结束");
            LightAppLog.i("重命名任务结束");
            Logger.i(TAG, "启动校验任务");
            LightAppLog.i("启动校验任务");
            // Verification runs over the full component list only after rename has ended or its
            // wait was interrupted.
            LightVerifyComponentAsyncListTask verifyComponentAsyncListTask = new LightVerifyComponentAsyncListTask(this,
                    lightAppFactory.getLightComponentList().getRaw());
            verifyComponentAsyncListTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
            try {
                synchronized (verifyComponentAsyncListTask) {
                    if (!verifyComponentAsyncListTask.isAllFinish()) {
                        verifyComponentAsyncListTask.wait();
                    }
                }
            } catch (InterruptedException e) {
                Logger.e(getClass(), "校验任务出错:" + e.getMessage());
                LightAppLog.e("校验任务出错:" + e.getMessage());
                e.printStackTrace();
            }
            Logger.i(TAG, "校验任务完成");
            LightAppLog.i("校验任务完成");
            // After verification, all components known to LightAppFactory are passed to
            // updateWithUnusedComponent.
            List<LightComponent> lightComponentList = LightAppFactory.getInstance().getLightComponentList().getAllComponents();
            LightUpdateManager.getInstance().updateWithUnusedComponent(lightComponentList);
        }
    }
}
