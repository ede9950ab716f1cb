/*
 * Receives buffered EventInfo batches from data collection and stores them as ApfEventBean rows
 * tagged with this instance's launch tag. Before converting, save() drops the batch when the
 * current process is not the main one. It then removes rows from other app versions and keeps only
 * the newest five launches; each cleanup step repeats on later calls until it reports deleting
 * rows. A "not_save_tag" event stops saving until onDestroy(), and only the first "startApp" event
 * of this instance is stored.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.module.improc.ImProcUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 自身框架开发用的性能，内部自用
 */
public class PerformanceEventSave implements IPerformSave, EventSave {
    /**
     * Holds the tag for everything recorded since this instance was created, and is stored in each
     * row's ua. The millis suffix makes later launches sort higher as strings while the digit
     * count stays the same.
     */
    private static final String TAG = PerformanceEventSave.class.getName();
    private Context mContext;
    //用于标识当前启动到现在之间的数据
    private String currentTag;

    private String mainProcName;
    private ApfEventBeanOrmDao mOrmDao = null;

    /**
     * Set when a "not_save_tag" event arrives; while true, save() runs its cleanups but inserts
     * nothing.
     */
    private boolean noSave = false;

    private boolean deleteOldVersion = false;

    private String mVersionName;

    private boolean deleteOverData = false; //是否删除每次的数据

    /**
     * Becomes true at the first "startApp" event, after which later "startApp" events are skipped.
     */
    private Boolean oneLaunchRecordHaveEnd = false;

    public PerformanceEventSave(Context context) {
        long ct = System.currentTimeMillis();
        currentTag = "appfactory_per@@" + ct;
        mContext = context.getApplicationContext();
        // The package name serves as the main process name that save() compares against.
        mainProcName = mContext.getPackageName(); // 包名作为主进程名
        Logger.i("PerformanceEventSave", "--------------性能采集存储 初始化-----currentTag" + currentTag + " mVersionName" + mVersionName + " 进程名称是 curProcName" + mainProcName);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Clears the stop flag, so a later save() stores events again.
     */
    public void onDestroy() {
        noSave = false;
    }

    @Override
    public void save(Deque<EventInfo> mPendingPostBuff) {
        String curProcName = ImProcUtils.getCurrentProcessName(mContext);
        if (mainProcName != null && curProcName != null) {
            if (!mainProcName.equals(curProcName)) {
                Logger.i("PerformanceEventSave", "--------------性能采集存储 发现运行在其它 进程舍弃-----currentTag" + currentTag + " mVersionName" + mVersionName + " 进程名称是 curProcName" + curProcName);
                if (mPendingPostBuff != null) {
                    // Emptying the buffer leaves nothing to insert, but the cleanup steps below
                    // still run.
                    mPendingPostBuff.clear();
                }

            }
        }
        if (mOrmDao == null) {
            mOrmDao = new ApfEventBeanOrmDao();
        }
        if (!deleteOldVersion) {
            mVersionName = PerformanceUtils.getVersionName(mContext);
            Log.i(TAG, "PerformanceEventSave 使用线程初始化数据库!! mVersionName=" + mVersionName);
            if (mVersionName != null && mVersionName.trim().length() > 0) {
                // Becomes true only when at least one row was deleted, so this purge repeats on
                // later saves until it removes something.
                deleteOldVersion = PerformanceUtils.deleteOldVersionData(mOrmDao, mVersionName);
            }
        }

        if (!deleteOverData) {
            // 保留 5 次启动数据
            deleteOverData = PerformanceUtils.cleanPreData(mOrmDao, 5);
        }

        if (mPendingPostBuff == null) {
            Logger.w(TAG, "mPendingPostBuff == null");
            return;
        }
        int size = mPendingPostBuff.size();
        Log.d("PerformanceEventSave", "---------------------PerformanceEventSave---------------------------" + noSave + "--size==" + size);
        if (!noSave) {
            if (!mPendingPostBuff.isEmpty()) {
                LinkedList<ApfEventBean> beans = new LinkedList<>();
                // Each event is polled out of the deque, so the caller's buffer is drained as it
                // goes.
                while (!mPendingPostBuff.isEmpty()) {
                    EventInfo info = mPendingPostBuff.poll();
                    if (info == null) {
                        continue;
                    }
                    if ("not_save_tag".equals(info.getEventName())) {
                        // The marker event itself is not stored. Events converted before it are
                        // still inserted, and events after it stay in the deque.
                        noSave = true;
                        Log.d("PerformanceEventSave", "--------------发现不在采集性能日志标志-------------");
                        break;
                    } else if ("startApp".equals(info.getEventName())) {
                        Logger.i("PerformanceEventSave", "--------------性能采集存储---startApp----------currentTag" + currentTag + " mVersionName" + mVersionName);
                        if (oneLaunchRecordHaveEnd) {
                            Logger.i("PerformanceEventSave", "--------------性能采集存储---startApp发现重复本次舍弃-----currentTag" + currentTag + " mVersionName" + mVersionName);
                            continue;
                        } else {
                            oneLaunchRecordHaveEnd = true;
                        }

                    }
                    ApfEventBean wantInsert = new ApfEventBean();
                    wantInsert.setEventName(info.getEventName());
                    wantInsert.setTraceName(info.getTraceName());
                    wantInsert.setType(info.getType());
                    wantInsert.setExtendInfo(info.getExtendInfo());
                    wantInsert.setCurrentTimeMillis(info.getCurrentTimeMillis());
                    wantInsert.setUa(currentTag);
                    wantInsert.setVersionName(mVersionName);
                    // The BEGIN row also gets uploadTime "0", which lets the PerformanceUtils
                    // upload helpers find this launch.
                    if ("app_life_timeend_provider".equals(info.getEventName())) {
                        // 标记一次启动的开始
                        wantInsert.setProcess(ApfEventBean.BEGIN);
                        wantInsert.setUploadTime(ApfEventBean.DEFAULT_UPLOAD_TIME);
                    } else if ("startApp".equals(info.getEventName())) {
                        // 标记一次启动的结束
                        wantInsert.setProcess(ApfEventBean.END);
                    }
                    beans.add(wantInsert);
                }
                try {
                    if (!beans.isEmpty()) {
                        // On failure the exception is only logged; the drained events are not put
                        // back into the deque.
                        mOrmDao.insert(beans, true);
                    }
                } catch (Exception e) {
                    Logger.w("PerformanceEventSave", "消息插入数据库异常" + e.getMessage());
                }

            }
        }
    }

    @Override
    public String getCurrentTag() {
        return currentTag;
    }
}
