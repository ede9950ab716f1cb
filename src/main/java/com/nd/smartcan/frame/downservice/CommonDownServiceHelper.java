/*
 * Static helpers that turn intents sent to a download service into DownBean tasks and drive the
 * DataTransfer singleton to start, pause, stop or remove each download. The caller owns the task
 * map, keyed by task id, and passes it in to each call. dealWithOrder handles one intent order.
 * dealWifi, dealMobile and dealNetworkUnused sweep the whole map when connectivity changes and
 * move beans between states. Every state change is made in place on the shared DownBean objects.
 * Updates are reported by posting an intent built by getNewIntent to a Handler the caller
 * supplies, and initializeDown configures the DataTransfer singleton that the start, pause and
 * stop helpers reach through getInstance().
 */
package com.nd.smartcan.frame.downservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.Iterator;
import java.util.Map;

/**
 * Description :CommonDownService工具类，外部可见的接口
 *
 */
public final class CommonDownServiceHelper {

    private static final String TAG = "CommonDownServiceHelper";

    /**
     * Private constructor: the class holds only static methods and is not meant to be
     * instantiated.
     */
    private CommonDownServiceHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断当前下载的数据是否有效
     *
     * @param remoteUrl 下载地址
     * @param localFilePath 本地存储地址
     * @return true 有效
     */
    public static boolean isValidData(String remoteUrl, String localFilePath) {
        // Valid means both strings are non-null and non-empty; whitespace-only strings still count
        // as valid because TextUtils.isEmpty checks length only.
        boolean isInValid = TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(localFilePath);
        Logger.w(TAG, "判断当前下载数据是否有效" + !isInValid);
        return !isInValid;
    }

    /**
     * 为下载任务生成一个taskId
     *
     * @param remoteUrl 下载的服务器地址
     * @param localFilePath 本地存储地址
     */
    public static String generateTaskId(String remoteUrl, String localFilePath) {
        // The id is the URL and the path joined by "||", so the same pair always maps to the same
        // task; e.g. ("u", "p") gives "u||p", and a null part becomes the text "null" through
        // string concatenation.
        return remoteUrl + "||" + localFilePath;
    }

    /**
     * 订单的指令码
     */
    public static String getOrderCode(Intent intent) {
        // A null intent yields null, which dealWithOrder treats as having no order code, so it
        // performs no action.
        if (intent == null) {
            return null;
        } else {
            return intent.getStringExtra("key_down_order_code");
        }
    }

    /**
     * 任务的id
     */
    public static String getTaskId(Intent intent) {
        // A null intent yields null; dealWithOrder uses this extra to look up an existing task in
        // the map.
        if (intent == null) {
            return null;
        } else {
            return intent.getStringExtra("key_down_order_task_id");
        }
    }

    /**
     * 解析CommonDownService传送过来的任务
     */
    public static DownBean parseCreateOrder(Intent intent) {
        // Returns null when the intent is null or the URL or path extra is missing or empty;
        // otherwise returns a new bean in WAIT state.
        DownBean downBean = null;
        if (intent != null) {
            String downUrl = intent.getStringExtra("key_remote_down_url");
            String localPath = intent.getStringExtra("key_remote_down_file_path");
            // A missing extra defaults to false, and with false dealMobile does not let the task
            // run off wifi.
            boolean isDownFile = intent.getBooleanExtra("key_is_down_in_not_wifi", false);
            // The task id is generated from the URL and the path here, not read from the task id
            // extra, so this generated value is the map key of a newly created task.
            String taskId = generateTaskId(downUrl, localPath);
            boolean isValid = isValidData(downUrl, localPath);
            Logger.w(TAG, "收到一个创建下载的任务，地址是" + downUrl + " 本地存储是 " + localPath
                    + " 非wifi是否下载 " + isDownFile + " taskId " + taskId + " 当前下载参数是否有效 " + isValid);
            if (isValid) {
                downBean = new DownBean();
                downBean.setDownInNotWifi(isDownFile);
                downBean.setDownUrl(downUrl);
                downBean.setLocalPath(localPath);
                downBean.setTaskId(taskId);
                downBean.setStatus(DownBean.DOWN_STATUS.WAIT);

            }
        }

        return downBean;
    }

    /**
     * 判断任务是否存在
     *
     * @param taskId taskId
     * @param mTaskMap 下载任务集合
     * @return true 存在
     */
    public static boolean isExistTask(String taskId, Map<String, DownBean> mTaskMap) {
        // An empty id, a null map or an empty map all return false without touching the map.
        if (!TextUtils.isEmpty(taskId) && mTaskMap != null && !mTaskMap.isEmpty()) {
            return mTaskMap.containsKey(taskId);
        }
        return false;
    }

    /**
     * 设置某个任务的状态
     *
     * @param taskId taskId
     * @param mTaskMap 下载任务集合
     * @param status 下载状态
     * @return true 执行成功
     */
    public static boolean setTaskStatus(String taskId, Map<String, DownBean> mTaskMap,
                                        DownBean.DOWN_STATUS status) {
        boolean isSuccess = false;
        // A null status is rejected, and the bean is updated in place, so every holder of the same
        // DownBean sees the new status.
        if (status != null) {
            boolean isExist = isExistTask(taskId, mTaskMap);
            if (isExist) {
                DownBean downBean = mTaskMap.get(taskId);
                if (downBean != null) {
                    downBean.setStatus(status);
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    /**
     * 移除某个任务
     *
     * @param taskId taskId
     * @param mTaskMap 下载任务集合
     * @return true 执行成功
     */
    public static boolean removeTask(String taskId, Map<String, DownBean> mTaskMap) {
        boolean isRemoveSuccess;
        boolean isExist = isExistTask(taskId, mTaskMap);
        // Returns false for an unknown, empty or null id, or for a null map; only the map entry is
        // dropped here, and the download itself is not stopped.
        if (isExist) {
            mTaskMap.remove(taskId);
            isRemoveSuccess = true;
        } else {
            isRemoveSuccess = false;
        }

        return isRemoveSuccess;
    }

    /**
     * 添加任务
     *
     * @param downBean 该任务的基本信息
     * @param mTaskMap 下载任务集合
     * @return true 执行成功
     */
    public static boolean addTask(DownBean downBean, Map<String, DownBean> mTaskMap) {
        boolean isAddSuccess = false;

        // A null bean, which parseCreateOrder returns for invalid input, or a null map gives
        // false.
        if (downBean != null && mTaskMap != null) {
            // Duplicates are detected by task id, so a second create for the same URL and path
            // keeps the first bean and returns false.
            boolean isExist = isExistTask(downBean.getTaskId(), mTaskMap);
            if (isExist) {
                Logger.w(TAG, "任务已经存在，不能重复添加" + downBean.toString());
            } else {
                mTaskMap.put(downBean.getTaskId(), downBean);
                isAddSuccess = true;
            }
        }


        return isAddSuccess;
    }

    /**
     * 开始task
     *
     * @param downBean 该任务的基本信息
     * @param iDataProcessListener 回调监听
     * @param dataProcessOptions 下载的参数
     * @return true 执行成功
     */
    public static boolean startTask(DownBean downBean, IDataProcessListener iDataProcessListener,
                                    DataProcessOptions dataProcessOptions) {
        boolean isStartSuccess = false;
        if (downBean != null) {
            try {
                // downFile returns the transfer id that stopTask and pauseTask later pass to
                // DataTransfer.stop, so it is stored on the bean before any status change.
                String downManagerId = DataTransfer.getInstance().downFile(downBean.getDownUrl(), downBean.getLocalPath(), iDataProcessListener, dataProcessOptions);
                downBean.setDownManagerId(downManagerId);
            } catch (IllegalStateException ex) {
                downBean.setStatus(DownBean.DOWN_STATUS.START_FAIL);
                return isStartSuccess;
            }
            // Reached only after downFile returned, so DOWNING means a transfer id was recorded.
            downBean.setStatus(DownBean.DOWN_STATUS.DOWNING);
            Logger.i(TAG, "启动任务下载:" + downBean.toString());
            isStartSuccess = true;
        }


        return isStartSuccess;
    }

    /**
     * 停止task
     *
     * @param downBean 下载的任务
     * @return true 操作成功
     */
    public static boolean stopTask(DownBean downBean) {
        boolean isStopSuccess = true;

        // A null bean is the only false case; the result does not reflect whether
        // DataTransfer.stop succeeded.
        if (downBean == null) {
            isStopSuccess = false;
        } else {
            // Passes true as the second argument of stop, where pauseTask passes false; STOP is
            // not among the states the network sweeps restart.
            DataTransfer.getInstance().stop(downBean.getDownManagerId(), true);
            downBean.setStatus(DownBean.DOWN_STATUS.STOP);
            Logger.i(TAG, "停止下载任务:" + downBean.toString());
        }


        return isStopSuccess;
    }

    /**
     * 移除某个task
     *
     * @param downBean 下载的任务
     * @param mTaskMap 下载的任务集合
     * @return true 操作成功
     */
    public static boolean removeTask(DownBean downBean, Map<String, DownBean> mTaskMap) {
        boolean isStopSuccess = true;

        if (downBean == null) {
            isStopSuccess = false;
        } else {
            // Stops the transfer before dropping the map entry; the inner removeTask result is
            // ignored, so this returns true for any non-null bean, even one that was not in the
            // map.
            DataTransfer.getInstance().stop(downBean.getDownManagerId(), true);
            removeTask(downBean.getTaskId(), mTaskMap);
            Logger.i(TAG, "停止下载任务:" + downBean.toString());
        }


        return isStopSuccess;
    }



    /**
     * 暂停task
     *
     * @param downBean 下载的任务
     * @param isAutoPause 是否是网络切换导致的暂停
     * @return true 操作成功
     */
    public static boolean pauseTask(DownBean downBean, boolean isAutoPause) {
        boolean isSuccess = false;
        if (downBean != null) {
            // Same stop call as stopTask but with false; the status chosen below decides whether
            // the network sweeps resume the task: AUTO_PAUSE is restarted, MANUAL_PAUSE is left
            // alone.
            DataTransfer.getInstance().stop(downBean.getDownManagerId(), false);
            if (isAutoPause) {
                downBean.setStatus(DownBean.DOWN_STATUS.AUTO_PAUSE);
            } else {
                downBean.setStatus(DownBean.DOWN_STATUS.MANUAL_PAUSE);
            }

            Logger.i(TAG, "暂停下载任务:" + downBean.toString());
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 初始化下载
     *
     * @param context contex对象
     * @return true 操作成功
     */
    public static boolean initializeDown(Context context) {
        boolean isInitSuccess = false;
        if (context == null) {
            isInitSuccess = false;
        } else {
            // Builds the configuration with a BaseFileDownLoader, a thread pool size of five and a
            // new Handler; new Handler() binds to the calling thread's Looper, so this must run on
            // a thread that has one, or the Handler constructor throws.
            DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(context)
                    .fileDownloader(new BaseFileDownLoader(context))
                    .handler(new Handler())
                    .threadPoolSize(5)
                    .build();
            // Configures the singleton that startTask, pauseTask and stopTask reach through
            // getInstance().
            DataTransfer.getInstance().init(configuration);
            Logger.i(TAG, "初始化下载");
            isInitSuccess = true;
        }
        return isInitSuccess;
    }

    /**
     * 处理commondownservice传送过来的下载指令
     *
     * @param intent 从commondownservice中传送过来的intent
     * @param mTaskMap 下载任务集合
     * @param downloadAndUnPackListener 下载监听
     * @param handler 发送广播的handler
     * @param mRemoteMessageSendIntent 广播
     * @param dataProcessOptions 下载参数
     * @return true 操作成功
     */
    public static boolean dealWithOrder(Intent intent, Map<String, DownBean> mTaskMap,
                                        IDataProcessListener downloadAndUnPackListener,
                                        Handler handler, Intent mRemoteMessageSendIntent, DataProcessOptions dataProcessOptions) {
        boolean isSuccess = false;
        // A null intent or map returns false with only an error log.
        if (intent == null || mTaskMap == null) {
            Logger.e(TAG, "dealWithOrder:参数不能为null.");
        } else {
            DownBean db = null;
            Boolean hasTask = false;
            String taskId = CommonDownServiceHelper.getTaskId(intent);
            // An existing task is found by the task id extra; otherwise a bean is parsed from the
            // URL and path extras and added under its generated id before the order code is
            // examined, so any order for a new valid task first leaves a WAIT entry in the map.
            if (mTaskMap.containsKey(taskId)) {
                db = mTaskMap.get(taskId);
                hasTask = true;
            } else {
                db = CommonDownServiceHelper.parseCreateOrder(intent);
                addTask(db, mTaskMap);
            }
            // db is null only when the intent's URL or path is missing or empty, and then this
            // returns false.
            if (db == null) {
                Logger.e(TAG, "dealWithOrder:db =null.");
            } else {
                String orderCoder = getOrderCode(intent);
                // A null order code, or one matching none of the four values below, still ends
                // with true and leaves the task as it is.
                if (orderCoder != null) {
                    Logger.e(TAG, "dealWithOrder:db =" + db.getTaskId() + " orderCoder=" + orderCoder);
                    if (TextUtils.equals(orderCoder, "value_order_code_status_create")) {
                        // A create for a task already DOWNING returns true without starting a
                        // second transfer; any other state, including paused or stopped, starts it
                        // again.
                        if (hasTask && db.getStatus() == DownBean.DOWN_STATUS.DOWNING) {
                            return true;

                        } else {
                            // On start failure the bean is START_FAIL, so the broadcast carries
                            // BEGIN_FAIL; a successful start sends no broadcast here.
                            boolean isSuccess1 = startTask(db, downloadAndUnPackListener, dataProcessOptions);
                            if (!isSuccess1) {
                                sendBroadCast(db, handler, mRemoteMessageSendIntent);
                                return isSuccess;
                            }
                        }
                    } else if (TextUtils.equals(orderCoder, "value_order_code_status_pause")) {
                        // Pause orders are recorded as MANUAL_PAUSE, so the network sweeps never
                        // resume them.
                        boolean isSuccess1 = pauseTask(db, false);
                        if (!isSuccess1) {
                            return isSuccess;
                        }
                    } else if (TextUtils.equals(orderCoder, "value_order_code_status_stop")) {
                        boolean isSuccess1 = stopTask(db);
                        if (!isSuccess1) {
                            return isSuccess;
                        }
                    } else if (TextUtils.equals(orderCoder, "value_order_code_status_remove")) {
                        // Stops the transfer and drops the task from the map, so a later create
                        // for the same URL and path builds a new bean.
                        boolean isSuccess1 = removeTask(db, mTaskMap);
                        if (!isSuccess1) {
                            return isSuccess;
                        }
                    }
                }
                isSuccess = true;
            }
        }


        return isSuccess;
    }

    /**
     * 处理wifi网络下的下载
     *
     * @param mTaskMap 下载任务集合
     * @param downloadAndUnPackListener 下载监听
     * @param handler 发送广播
     * @param mRemoteMessageSendIntent 广播
     * @param dataProcessOptions 下载参数
     */
    public static void dealWifi(Map<String, DownBean> mTaskMap,
                                IDataProcessListener downloadAndUnPackListener, Handler handler,
                                Intent mRemoteMessageSendIntent, DataProcessOptions dataProcessOptions) {
        if (mTaskMap == null) {
            LogHandler.e(TAG, "dealWifi 参数不能为null");
            return;
        }
        LogHandler.w(TAG, "wifi下，所有暂停或等待的线程开始下载");
        // The loop changes only bean fields and never the map's structure, so starting tasks while
        // iterating the entry set does not modify the map.
        Iterator<Map.Entry<String, DownBean>> entries = mTaskMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, DownBean> entry = entries.next();
            DownBean db = entry.getValue();
            // Only tasks paused by a network change, still waiting or failed to start are
            // restarted; MANUAL_PAUSE, STOP and DOWNING beans are left alone.
            if (db.getStatus() == DownBean.DOWN_STATUS.AUTO_PAUSE
                    || db.getStatus() == DownBean.DOWN_STATUS.WAIT
                    || db.getStatus() == DownBean.DOWN_STATUS.START_FAIL) {
                boolean isSuccess = CommonDownServiceHelper.startTask(db, downloadAndUnPackListener, dataProcessOptions);
                // On success a BEGIN message is followed by a status message; the bean is now
                // DOWNING, which sendBroadCast maps to no status extra. On failure nothing is
                // sent.
                if (isSuccess) {
                    sendBeginBroadCast(db, handler, mRemoteMessageSendIntent);
                    sendBroadCast(db, handler, mRemoteMessageSendIntent);
                }
            }
        }
    }

    /**
     * 处理非wifi网络下的下载
     *
     * @param mTaskMap 下载任务集合
     * @param downloadAndUnPackListener 下载监听
     * @param handler 发送广播
     * @param mRemoteMessageSendIntent 广播
     * @param dataProcessOptions 下载参数
     */
    public static void dealMobile(Map<String, DownBean> mTaskMap,
                                  IDataProcessListener downloadAndUnPackListener, Handler handler,
                                  Intent mRemoteMessageSendIntent, DataProcessOptions dataProcessOptions) {
        if (mTaskMap == null) {
            LogHandler.e(TAG, "dealWifi 参数不能为null");
            return;
        }
        LogHandler.e(TAG, "有网络，非wifi下，允许非wifi下载的暂停或等待线程下载，不允许非wifi下载的线程停止下载");
        Iterator<Map.Entry<String, DownBean>> entries = mTaskMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, DownBean> entry = entries.next();
            DownBean db = entry.getValue();
            // First check: tasks allowed off wifi resume from the same three states that dealWifi
            // restarts.
            if (db.getDownInNotWifi() && (db.getStatus() == DownBean.DOWN_STATUS.AUTO_PAUSE || db.getStatus()
                    == DownBean.DOWN_STATUS.WAIT
                    || db.getStatus() == DownBean.DOWN_STATUS.START_FAIL)) {
                boolean isSuccess = CommonDownServiceHelper.startTask(db, downloadAndUnPackListener, dataProcessOptions);
                if (isSuccess) {
                    sendBeginBroadCast(db, handler, mRemoteMessageSendIntent);
                    sendBroadCast(db, handler, mRemoteMessageSendIntent);
                }
            }

            // Second check: tasks not allowed off wifi that are DOWNING are paused as AUTO_PAUSE,
            // so the next dealWifi sweep restarts them; a bean started by the first check cannot
            // match here because its flag is true.
            if (!db.getDownInNotWifi() && db.getStatus() == DownBean.DOWN_STATUS.DOWNING) {
                CommonDownServiceHelper.pauseTask(db, true);
                sendBroadCast(db, handler, mRemoteMessageSendIntent);
            }
        }
    }

    /**
     * 处理网络丢失的情况下
     *
     * @param mTaskMap 下载任务集合
     * @param handler 发送广播
     * @param mRemoteMessageSendIntent 广播
     */
    public static void dealNetworkUnused(Map<String, DownBean> mTaskMap, Handler handler,
                                         Intent mRemoteMessageSendIntent) {
        if (mTaskMap == null) {
            LogHandler.e(TAG, "dealWifi 参数不能为null");
            return;
        }
        LogHandler.e(TAG, "无网络，正在下载的线程停止！");
        Iterator<Map.Entry<String, DownBean>> entries = mTaskMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, DownBean> entry = entries.next();
            DownBean db = entry.getValue();
            // Only DOWNING tasks are paused, and as AUTO_PAUSE, so dealWifi or dealMobile restart
            // them once a network returns.
            if (db.getStatus() == DownBean.DOWN_STATUS.DOWNING) {
                CommonDownServiceHelper.pauseTask(db, true);
                sendBroadCast(db, handler, mRemoteMessageSendIntent);
            }
        }
    }

    /**
     * 回调广播
     *
     * @param db 当前的下载任务
     * @param handler handler
     * @param mRemoteMessageSendIntent 广播
     */
    public static void sendBroadCast(DownBean db, Handler handler, Intent mRemoteMessageSendIntent) {
        // Without a bean or a handler nothing is posted.
        if (db == null || handler == null) {
            return;
        }

        Intent intent = getNewIntent(db);
        // Status mapping: AUTO_PAUSE and MANUAL_PAUSE keep their names and START_FAIL becomes
        // BEGIN_FAIL; DOWNING, WAIT and STOP add no status extra, so receivers see only the task
        // fields.
        if (db.getStatus() == DownBean.DOWN_STATUS.AUTO_PAUSE) {
            intent.putExtra("broadcast_download_status",
                    CommonDownServiceConstant.
                            DOWNLOAD_STATUS.AUTO_PAUSE);
        }

        if (db.getStatus() == DownBean.DOWN_STATUS.MANUAL_PAUSE) {
            intent.putExtra("broadcast_download_status",
                    CommonDownServiceConstant.DOWNLOAD_STATUS.MANUAL_PAUSE);
        }


        if (db.getStatus() == DownBean.DOWN_STATUS.START_FAIL) {
            intent.putExtra("broadcast_download_status",
                    CommonDownServiceConstant.DOWNLOAD_STATUS.BEGIN_FAIL);
        }

        // The intent is handed to the handler as the obj of a message whose what is 100, not
        // broadcast here; the handler's own code decides what happens to it.
        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = intent;
        msg.sendToTarget();
    }

    /**
     * 发送开始下载的广播
     *
     * @param db 当前正在下载的任务
     * @param handler 发送广播的handler
     * @param mRemoteMessageSendIntent 广播
     */
    public static void sendBeginBroadCast(DownBean db, Handler handler, Intent mRemoteMessageSendIntent) {
        if (db == null || handler == null) {
            return;
        }

        Intent intent = getNewIntent(db);
            // Always reports BEGIN, whatever the bean's status.
            intent.putExtra("broadcast_download_status",
                    CommonDownServiceConstant.
                            DOWNLOAD_STATUS.BEGIN);
        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = intent;
        msg.sendToTarget();
    }

    /**
     * Uses the task id as the action, so a filter on one task's id matches only that task's
     * updates; a null bean gives an empty intent with no action and no extras.
     */
    public static Intent getNewIntent(DownBean db) {
        Intent intent = new Intent();
        if (db != null) {
            intent.setAction(db.getTaskId());
            intent.putExtra("broadcast_string_key_remote_url", db.getDownUrl());
            intent.putExtra("broadcast_string_local_path", db.getLocalPath());
            intent.putExtra("broadcast_bool_isdownfile", db.getDownInNotWifi());
        }
        return intent;
    }
}
