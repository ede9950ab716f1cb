/*
 * Runs an update package download through a background download service and passes its progress
 * and status to the observers held by DownloadObsManager. A force-update broadcast from the UI
 * reaches UIBroadcastReceiver, which picks a URL and local path and calls download; download
 * checks the network on an executor thread and posts the result to DownloadHandler. The handler
 * calls executeDownload, which stops the previous task, stores the new pair in mURL and
 * mLocalFilePath, registers a progress receiver for that task and sends the service a create
 * command. The progress receiver maps each service status to a handler method that notifies
 * observers, and on some failures it retries or falls back from the patch to the full package.
 * rigisterUIEventBroadCast must be called first, because DownloadHandler is only created inside
 * UIBroadcastReceiver and download posts nothing while it is null.
 */
package com.nd.android.common.update.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.exception.ExcLevel;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;

import java.io.File;
import java.io.Serializable;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用 com.nd.smartcan.frame.downservice 进行下载， 该下载引擎可以在后台进行下载
 */
public class DownloadManager {
    public static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * URL of the current task. It starts empty, so the first non-retry request from the UI picks a
     * fresh URL. Together with mLocalFilePath it forms the task id that every service command and
     * the progress broadcast action are built from.
     */
    private String mURL = "";
    private String mLocalFilePath = "";
    //下载数据回调间隔
    public static final long mDownloadSpaceTick = 1000;

    private LocalBroadcastManager mLocalBroadcastManager;
    private UIBroadcastReceiver mUIReceiver;
    /**
     * Progress receiver for the current task. It is registered on a Context rather than on the
     * local broadcast manager, replaced on each executeDownload, and set to null once
     * unregistered.
     */
    private BroadcastReceiver mReceiver;
    //主线程 Handler，用于接收网络检测结果
    private DownloadHandler downloadHandler;

    /**
     * What code of the network-check result message; destroy removes pending messages that carry
     * it.
     */
    private static final int MSG_NETWORK_CHECKED = 0x28B8;
    /**
     * Bundle key for the URL in the network-check message; it is also the key for the URL in every
     * extras map passed to observers.
     */
    public static final String RETRYMSG_URL = "remoteUrl";
    private static final String RETRYMSG_LoclalPath = "localFilePath";
    private static final String RETRYMSG_NETSTATE = "netstate";
    private static final String RETRYMSG_VERSIONINFO = "versionInfo";
    public static final String MSG_LocalPath = "localFilePath";

    /**
     * Volatile so that the double-checked locking in instance() never publishes a partly built
     * object to another thread.
     */
    private volatile static DownloadManager mInstance;

    private DownloadManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the singleton lazily: the outer null check skips locking once it exists, and the
     * inner check stops two threads that both saw null from each creating one. After destroy
     * clears mInstance, the next call builds a new manager whose URL and path start empty.
     */
    public static DownloadManager instance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 为下载请求 注册广播， 为的是接收从UI发过来的下载请求指令
     * @param context
     */
    public void rigisterUIEventBroadCast(Context context){
        Logger.d(TAG, "注册广播接收器 ， 接收UI发送来的下载事件 ，" +
                " rigisterUIEventBroadCast");
        // LocalBroadcastManager delivers only within this app process, so only in-app components
        // can send the force-update request.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter("com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE");
        // The null guard keeps repeated calls from registering a second UI receiver, while the
        // manager is still refreshed from the given context.
        if(mUIReceiver == null) {
            mUIReceiver = new UIBroadcastReceiver();
            mLocalBroadcastManager.registerReceiver(mUIReceiver, filter);
        }
    }

    /**
     * Removes the task before mURL and mLocalFilePath are cleared. The remove command's task id is
     * derived from those two fields, so clearing them first would address a different task.
     * Clearing mInstance makes instance() build a fresh manager next time.
     */
    public void destroy(Context context){
        //取消 并 remove
        removeDownload(context, mURL, mLocalFilePath);
        //解注册广播
        if(mLocalBroadcastManager != null && mUIReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mUIReceiver);
        }
        if(downloadHandler != null){
            // Drops any network-check result that is already queued, and nulling the handler makes
            // a check still running on the executor discard its result.
            downloadHandler.removeMessages(MSG_NETWORK_CHECKED);
            downloadHandler = null;
        }
        if(mURL != null){
            mURL = null;
        }
        if(mLocalFilePath != null){
            mLocalFilePath = null;
        }
        if(mInstance != null){
            mInstance = null;
        }
    }

    /**
     * 1.检查网络
     * 2.下载
     * url 或是 localFilePath 均不能为空
     * 由于 检查网需要时间，所以应该发起一个 Message 进行延时
     * 以免阻塞UI
     * @param context
     * @param url
     * @param localFilePath
     */
    public void download(final Context context, final IVersionInfo mVersionInfo,final String url, final String localFilePath){
        // 不符合下载约束条件
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(localFilePath)){
            Logger.e(TAG, "url or localFile is empty");
        }

        // Reachability is checked against the update URL that ToolsUtil returns, not against the
        // download URL. When that URL is empty, nothing is posted and no download starts.
        final String updateUrl = ToolsUtil.getUpdateUrl(AppFactory.instance().getApplicationContext());

        if(!TextUtils.isEmpty(updateUrl)){
            //放入子线程检查网络
            AppFactory.instance().getExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // The reachability check may block, so it runs on the executor thread. Its
                    // boolean result, the request values and the Context (in msg.obj) travel to
                    // DownloadHandler, which continues the request on its own looper.
                    boolean state = ToolsUtil.checkNetwork(updateUrl);

                    // The handler field is read from the worker thread; if destroy has set it to
                    // null in the meantime, the result is dropped.
                    if(downloadHandler != null){
                        Message msg = downloadHandler.obtainMessage();
                        msg.what = MSG_NETWORK_CHECKED;
                        msg.obj = context;
                        Bundle bundle = new Bundle();
                        bundle.putString(RETRYMSG_URL, url);
                        bundle.putString(RETRYMSG_LoclalPath, localFilePath);
                        bundle.putBoolean(RETRYMSG_NETSTATE, state);
                        bundle.putSerializable(RETRYMSG_VERSIONINFO, mVersionInfo);
                        msg.setData(bundle);
                        downloadHandler.sendMessage(msg);
                    }
                }
            });
        }

    }

    /**
     * 真正执行下载的方法
     * @param context
     * @param mVersionInfo
     * @param url
     * @param localFilePath
     */
    private void executeDownload(Context context, IVersionInfo mVersionInfo, String url, String localFilePath){
        Logger.w(TAG, "mUrl: " + mURL
                + "\nurl: " + url);
        // When any input is missing, the method returns without touching the current task, so a
        // download that is already running keeps running.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(localFilePath) || mVersionInfo == null){
            Logger.w(TAG, "url or localFile is empty");
            return ;
        }

        if(!TextUtils.equals(mURL, mVersionInfo.getPatchDownloadUrl()) && !TextUtils.equals(mURL,mVersionInfo.getDownloadUrl())){
            //停止下载！,重新下载
            cancelDownload(context, mURL, mLocalFilePath);
            //给 mUrl localFilePath赋值
            mURL = url;
            // The path is set together with the URL because registerDefaultDownload and
            // startDownloadService both derive the task id from this pair.
            mLocalFilePath = localFilePath;
            // 先注销旧广播
            unregisterReceiver(context);
            // 注册下载广播
            registerDefaultDownload(context, mVersionInfo);
            // 重新下载
            startDownloadService(context);
        }else{
            // The order matters: the old task is stopped while the fields still name it, then the
            // new pair is stored, the old receiver is removed before a new one is registered so
            // only one is live, and only then is the service told to create the task.
            cancelDownload(context, mURL, mLocalFilePath);
            //给 mUrl localFilePath赋值
            mURL = url;
            mLocalFilePath = localFilePath;
            // 先注销旧广播
            unregisterReceiver(context);
            // 注册下载广播
            registerDefaultDownload(context, mVersionInfo);
            // 重新下载
            startDownloadService(context);
        }
    }

    /**
     * 启动下载 ， 后台下载的核心
     */
    private void startDownloadService(Context context){
        // Create command for the download service. The task id computed here is the same string
        // that the progress receiver filters on, and mDownloadSpaceTick (1000) is passed as the
        // broadcast interval.
        Intent intent = new Intent(context, CommonDownService.class);
        intent.putExtra("key_remote_down_url", mURL);
        intent.putExtra("key_remote_down_file_path",
                mLocalFilePath);
        intent.putExtra("key_down_order_task_id",
                CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath));
        intent.putExtra("key_is_down_in_not_wifi", false);
        intent.putExtra("key_down_order_code",
                "value_order_code_status_create");
        intent.putExtra("key_broadcast_time", mDownloadSpaceTick);
        // Each command (create, stop, remove) is sent as a separate startService intent that names
        // the task by id.
        context.startService(intent);
    }

    /**
     * 暂停任务
     * @param context
     */
    private void cancelDownload(Context context, String mUrl, String mLocalFilePath){
        // Takes the URL and path as arguments, so callers can stop the task for a pair before the
        // fields change. A null context makes it a no-op.
        if(context != null) {
            Intent intent = new Intent(context, CommonDownService.class);
            intent.putExtra("key_down_order_task_id",
                    CommonDownServiceUtils.generateTaskId(mUrl, mLocalFilePath));
            intent.putExtra("key_down_order_code",
                    "value_order_code_status_stop");
            context.startService(intent);
        }
    }

    /**
     * remove任务
     * @param context
     */
    private void removeDownload(Context context, String url, String localPath){
        // Sends the remove command for the given pair. destroy uses it, and so do the retry paths
        // in handleDownloadFail before they request the same pair again.
        if(context != null) {
            Intent intent = new Intent(context, CommonDownService.class);
            intent.putExtra("key_down_order_task_id",
                    CommonDownServiceUtils.generateTaskId(url, localPath));
            intent.putExtra("key_down_order_code",
                    "value_order_code_status_remove");
            context.startService(intent);
        }
    }

    /**
     * 注销旧广播
     * @param context
     */
    private void unregisterReceiver(Context context){
        // Setting the field to null makes repeated calls no-ops. Without this,
        // Context.unregisterReceiver would be called again for a receiver that is already
        // unregistered and would throw IllegalArgumentException.
        if(mReceiver != null && context != null){
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 注册默认下载进度广播的回调
     * @param context
     * @param mVersionInfo
     */
    private void registerDefaultDownload(final Context context, final IVersionInfo mVersionInfo) {

        // 注册默认下载进度广播的回调
        // 进度广播
        IntentFilter filter = new IntentFilter();
        // 设置广播名称，这里设置和TaskID一致
        filter.addAction(
                CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath));
        // Besides the filter, the receiver compares the action with the task id built from the
        // current fields when each broadcast arrives. Once executeDownload switches to a new pair,
        // for example from the patch to the full package, broadcasts for the old id are logged as
        // invalid.
        mReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            /**
             * 广播的回调
             *
             * @param con
             * @param intent
             */
            @Override
            public void onReceive(Context con, Intent intent) {
                if (intent != null && intent.getAction() != null
                        && intent.getAction().equals(
                        CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath))) {
                    // The status enum arrives as a Serializable extra; when it is missing, the
                    // broadcast is ignored.
                    CommonDownServiceConstant.DOWNLOAD_STATUS downloadStatus = (CommonDownServiceConstant.DOWNLOAD_STATUS) intent
                            .getSerializableExtra(
                                    "broadcast_download_status");
                    if (downloadStatus != null) {

                        // MANUAL_PAUSE and AUTO_PAUSE share one handler, BEGIN continues into
                        // default, which only breaks, and any other status is ignored.
                        switch (downloadStatus) {
                            case DOWNLOADING:
                                handleDownloading(intent);
                                break;
                            case FINISH:
                                handleDownloadFinish(intent, context);
                                break;
                            case FAIL:
                                // The version info captured at registration is passed along so
                                // that the failure path can check whether the update is forced and
                                // can fall back to the full package.
                                handleDownloadFail(intent, context, mVersionInfo);
                                break;
                            case MANUAL_PAUSE:
                            case AUTO_PAUSE:
                                handleDownloadPause(intent, context);
                                break;
                            case BEGIN:
                                handleDownloadBegin(intent);
                            default:
                                break;
                        }
                    }
                } else {
                    Logger.w(TAG, "invalid broadcast");
                    return;
                }
            }
        };


        // 注册广播
        if (context != null) {
            // The receiver goes on the given Context, not on the local manager, because the
            // download service sends its progress as ordinary broadcasts keyed by task id.
            context.registerReceiver(mReceiver, filter);
        } else {
            Logger.e(TAG, "registerDefaultDownload :  context is null");
        }
    }

    /**
     * 当开始下载
     * @param intent
     */
    private void handleDownloadBegin(Intent intent) {
        if (intent == null){
            Logger.i(TAG,"handleDownloadBegin error, intent or mProgressBar is null ");
            return ;
        }
        // Observers receive the URL the service reports, under RETRYMSG_URL.
        String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");
        Logger.i(TAG,"download begin --> " + remoteUrl);

        Map<String, Object> extras = new HashMap<String,Object>();
        extras.put(RETRYMSG_URL, remoteUrl);

        // 通知下载开始
        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_BEGIN, extras);
    }

    /**
     * 正在下载
     * @param intent
     */
    private void handleDownloading(Intent intent) {
        if (intent != null) {
            // When extras are missing, the defaults are 0 and 100, so a broadcast without progress
            // reads as 0 percent.
            long progress = intent.getLongExtra(
                    "broadcast_long_progress", 0);
            long total = intent
                    .getLongExtra(
                            "broadcast_long_total",
                            100);
            String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");

            //对总大小这块做异常处理
            if(progress > total){
                Map<String, Object> exceptionExtra = new HashMap<String, Object>();
                exceptionExtra.put("module", "sdp-common-update");
                exceptionExtra.put(RETRYMSG_URL, remoteUrl);
                exceptionExtra.put(RETRYMSG_LoclalPath, mLocalFilePath);
                ExceptionUtils.uploadException("maincomponentgradle",
                        1012, new Exception(), ExcLevel.ERROR, null, exceptionExtra);
            }
            // A progress broadcast whose URL differs from the current one is reported to observers
            // as a failure instead of as progress.
            if(!TextUtils.equals(remoteUrl, mURL)){
                Map<String, Object> extras = new HashMap<String,Object>();
                extras.put(RETRYMSG_URL, remoteUrl);
                notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extras);
                Logger.e(TAG, "remmoteUrl is not equal to mUrl");
            }else{
                // 通知正在下载
                // 按百分比计算进度
                notifyObsProgress((int)(progress * 100 / total));
            }
        } else {
            Logger.i(TAG,"handleDownloading error, intent is null ");
        }
    }

    /**
     * 下载失败
     * @param intent
     * @param context
     * @param mVersionInfo
     */
    private void handleDownloadFail(Intent intent, final Context context,  final IVersionInfo mVersionInfo) {
        if (intent == null) {
            Logger.i(TAG,"handleDownloadFail error, intent is null ");
            return ;
        }
        String remoteUrl = intent.getStringExtra(
                "broadcast_string_key_remote_url");
        Logger.w(TAG,"download fail --> " + remoteUrl);

        final Map<String, Object> extras = new HashMap<String,Object>();
        extras.put(RETRYMSG_URL, remoteUrl);
        // 如果下载失败，先判断 wifi 是否断开
        if (!ToolsUtil.isWifiConnected(context)) {
            Logger.i(TAG, "此时wifi已断开， 设置状态为失败");
            notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extras);
            // 停止下载
            if(mVersionInfo.isForceUpdate()) {
                cancelDownload(context, mURL, mLocalFilePath);
            }
            return ;
        } else {
            // The exception type picks the path. SocketException removes the task and requests it
            // again at once; UnknownHostException does the same after 1000 ms; any other Exception
            // falls back to the full package or gives up; no exception at all means a plain
            // failure.
            Serializable exceptionMsg = intent
                    .getSerializableExtra("broadcast_bool_exception_msg");

            if ((exceptionMsg != null)
                    && (exceptionMsg instanceof Exception)) {
                if (exceptionMsg instanceof SocketException) {

                    Logger.e(TAG, "这个异常是 " + ((SocketException) exceptionMsg));

                    // wifi 已连接时重新下载
                    if (ToolsUtil.isWifiConnected(context)) {
                        Logger.i(TAG, "wifi 网络下 ， 重新下载");
                        removeDownload(context, mURL, mLocalFilePath);
                        // download repeats the network check and goes through executeDownload
                        // again, so the retry targets the same URL and path under a newly
                        // registered receiver.
                        download(context, mVersionInfo, mURL, mLocalFilePath);
                    }

                } else if (exceptionMsg instanceof UnknownHostException) {

                    Logger.e(TAG,"这个异常是 " + ((UnknownHostException) exceptionMsg));

                    Logger.i(TAG, "这里延时重新发起下载请求");
                    //延时1秒后在主线程重新发起下载
                    Handler handler = new Handler(context.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            removeDownload(context, mURL, mLocalFilePath);
                            download(context, mVersionInfo, mURL, mLocalFilePath);
                        }
                    }, 1000);
                } else {
                    // When the failed URL is not the full package URL, the request moves to the
                    // full package, using the non-patch local path (flag false). For example, a
                    // failed patch URL leads to downloading the full package, while a failed full
                    // package URL ends in a failure notice.
                    if (!TextUtils.equals(mURL, mVersionInfo.getDownloadUrl())) {
                        download(context, mVersionInfo, mVersionInfo.getDownloadUrl(), ToolsUtil.getLocalFilePath(context, mVersionInfo, false));
                    } else {
                        // 完整包下载也失败,通知下载失败
                        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extras);
                        cancelDownload(context, mURL, mLocalFilePath);
                        // Unregistering stops further broadcasts for this task from reaching
                        // observers.
                        unregisterReceiver(context);
                    }
                }
            } else {
                // 其它情况下,下载失败
                Logger.e(TAG,"下载失败 ");

                // 通知下载失败
                notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extras);

                // 停止下载
                cancelDownload(context, mURL, mLocalFilePath);

                // 卸载广播
                unregisterReceiver(context);

            }
        }
    }

    /**
     * 下载暂停
     * @param intent
     * @param context
     */
    private void handleDownloadPause(Intent intent, Context context) {
        if (intent == null || context == null) {
            Logger.i(TAG,"handleDownloadFinish error, intent is null ");
            return ;
        }
        // A pause only notifies observers; no command is sent to the service.
        String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");
        Logger.w(TAG,"download pause --> " + remoteUrl);
        // 通知下载暂停
        Map<String, Object> extras = new HashMap<String,Object>();
        extras.put(RETRYMSG_URL, remoteUrl);
        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_PAUSE, extras);
    }

    /**
     * 下载完成
     * @param intent
     * @param context
     */
    private void handleDownloadFinish(Intent intent, Context context) {
        if (intent == null || context == null) {
            Logger.i(TAG,"handleDownloadFinish error, intent is null ");
            return ;
        }
        String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");
        // The path reported by the service is checked, not mLocalFilePath.
        String localPath = intent.getStringExtra("broadcast_string_local_path");

        Map<String, Object> extras = new HashMap<String,Object>();
        extras.put(RETRYMSG_URL, remoteUrl);

        Logger.i(TAG, "download finished --> " + remoteUrl);

        // 校验本地文件是否存在，不存在则视为下载失败
        try{
            // A missing path extra makes new File throw NullPointerException, which the catch only
            // logs, so the finish is then still reported.
            File file = new File(localPath);
            if(!file.exists()){
                Logger.i(TAG, "download finished , but failed , local file isn't exist");
                // 通知下载失败
                notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extras);
                return;
            }
        }catch (Exception e){
            Logger.w(TAG, "check file exist error " + e.getMessage());
        }

        // 通知下载进度
        notifyObsProgress(100);
        // 通知下载成功
        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FINISH, extras);
        // 卸载广播
        unregisterReceiver(context);

    }

    /**
     * 通知观察者下载进度的接口
     * @param progress
     */
    private void notifyObsProgress(int progress){
        // The observer list is fetched again on each call, so observers added during a download
        // receive later updates. A null or empty list makes the call a no-op.
        List<IDownProgressObserver> observerList = DownloadObsManager.getInstance().getAllObservers();

        if(observerList != null && !observerList.isEmpty()){
            for(IDownProgressObserver observer : observerList){
                observer.updateProgress(progress);
            }
        }
    }

    /**
     * 通知观察者下载状态的接口
     * @param status
     */
    private void notifyObsStatus(ChainState.DownStatus status, Map<String, Object> extras){
        // The same extras map goes to each observer in turn, so any change one observer makes is
        // visible to the next.
        List<IDownProgressObserver> observerList = DownloadObsManager.getInstance().getAllObservers();

        if(observerList != null && !observerList.isEmpty()){
            for(IDownProgressObserver observer : observerList){
                observer.updateDownloadStatus(status ,extras);
            }
        }
    }

    /**
     * 接收点击事件的广播接收者
     */
    class UIBroadcastReceiver extends BroadcastReceiver{

        UIBroadcastReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the force-update action is handled. The version info has to arrive as a
            // Serializable extra, or the request is ignored.
            if(context != null && intent != null && !TextUtils.isEmpty(intent.getAction())){
                //过滤是不是对的广播
                if(TextUtils.equals(intent.getAction(), "com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE")){
                    String event = intent.getStringExtra("ui_click_event");
                    IVersionInfo mVersionInfo = (IVersionInfo) intent.getSerializableExtra(".EXTRA_VERSION_INFO");

                    Logger.d(TAG, " 接收到下载请求 ， 来自 " + event);

                    if(mVersionInfo != null) {
                        // The handler binds to the looper of the thread that delivers this
                        // broadcast, which is the main thread for LocalBroadcastManager's
                        // asynchronous delivery.
                        if (downloadHandler == null) {
                            downloadHandler = new DownloadHandler();
                        }
                        //执行下载动作，这里的下载受网络状态的影响
                        if(TextUtils.equals(event, "retryDownload")){
                            String url = mVersionInfo.getDownloadUrl();
                            String localFilePath = ToolsUtil.getLocalFilePath(context,
                                    mVersionInfo, false);
                            download(context, mVersionInfo, url, localFilePath);
                        }else{
                            if(TextUtils.isEmpty(mURL) && TextUtils.isEmpty(mLocalFilePath)) {
                                String url = mVersionInfo.getPatchDownloadUrl();
                                String localFilePath;
                                if (TextUtils.isEmpty(url)) {
                                    url = mVersionInfo.getDownloadUrl();
                                    localFilePath = ToolsUtil.getLocalFilePath(context,
                                            mVersionInfo, false);
                                } else {
                                    localFilePath = ToolsUtil.getLocalFilePath(context,
                                            mVersionInfo, true);
                                }
                                download(context, mVersionInfo, url, localFilePath);
                            }else{
                                //之前已经触发过下载，则沿用之前的地址重新下载
                                download(context, mVersionInfo, mURL, mLocalFilePath);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handler
     * 接收网络检测结果并执行下载
     */
    private class  DownloadHandler extends Handler{

        private DownloadHandler() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            if(mInstance == null){
                Logger.w(TAG, "DownloadManager destroyed , exit");
            }
            if(msg != null && msg.what == MSG_NETWORK_CHECKED){

                // Reads back the values the executor thread packed, and takes the Context from
                // msg.obj only when it really is a Context.
                if(msg.getData() != null) {
                    String url = msg.getData().getString(RETRYMSG_URL);
                    String localFilePath = msg.getData().getString(RETRYMSG_LoclalPath);
                    boolean state = msg.getData().getBoolean(RETRYMSG_NETSTATE);
                    IVersionInfo mVersionInfo = (IVersionInfo) msg.getData().getSerializable(RETRYMSG_VERSIONINFO);

                    Context context = null;
                    if(msg.obj instanceof Context) {
                        context = (Context) msg.obj;
                    }

                    final Map<String, Object> extras = new HashMap<String,Object>();
                    extras.put(RETRYMSG_URL, url);

                    if(TextUtils.isEmpty(url) || TextUtils.isEmpty(localFilePath)
                            || context == null || mVersionInfo == null){
                        LogHandler.e(TAG, "url 或 localFilePath is null ");
                        // 通知下载失败
                        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extras);
                    }

                    // Only a reachable network leads to DOWNLOAD_BEGIN and executeDownload;
                    // otherwise observers get a failure and the current service task is left as it
                    // is.
                    if(state){
                        Logger.i(TAG, "NETWORK_CHECKED 网络可用");
                        //通知下载开始
                        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_BEGIN, extras);

                        executeDownload(context, mVersionInfo, url, localFilePath);
                    }else{
                        Logger.w(TAG, "NETWORK_CHECKED 网络不可用");
                        // 通知下载失败
                        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extras);
                    }
                }
            }
        }
    }
}
