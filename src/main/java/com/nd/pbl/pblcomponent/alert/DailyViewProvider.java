/*
 * Supplies the remind SDK with the views and show check for daily alarms. The same
 * DailyAlarmPagerItemView class serves the running, background and screen-locked states.
 * isNeedShowSync keeps an alarm only on its own calendar day while the sign-out is not done, and
 * stops it otherwise. stop finishes a running alarm on a shared thread pool and removes a received
 * alarm from local registration and the dialog manager. The three detail callbacks do nothing.
 */
package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.domainModel.ICheckShowViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyViewProvider implements ICheckShowViewProvider {
    private static final int Max_Thread_Num = 5;
    /**
     * Static, so every provider instance shares these five threads; stop uses them to run
     * finish().
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(Max_Thread_Num);

    /**
     * 【Java接口】 获得Running状态的视图
     */
    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Running() {
        return DailyAlarmPagerItemView.class;
    }

    /**
     * 【Java接口】 获得Background状态的视图
     */
    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_Background() {
        return DailyAlarmPagerItemView.class;
    }

    /**
     * 【Java接口】 获得ScreenLocked状态的视图
     */
    @Override
    public Class<? extends AlarmPagerItemView_Base> getPagerItemView_ScreenLocked() {
        return DailyAlarmPagerItemView.class;
    }

    /**
     * 【Java接口】 获得AlarmBusinessItemView
     */
    @Override
    public AlarmBusinessItemView getAlarmBusinessItemView(@NonNull Context pContext) {
        return new DailyAlarmBusinessItemView(pContext);
    }

    /**
     * 【Java接口】需显示的提醒，判断是否仍需显示
     * 不是当天的提醒或已完成晚打卡时结束提醒并返回 false，否则返回 true
     */
    @Override
    public boolean isNeedShowSync(IAlarm pAlarm) {
        boolean isNeedShow;
        try {
            // Dates compare as yyyyMMdd strings in the default locale and time zone. An alarm
            // whose remind time fell yesterday formats differently from today, so it is stopped
            // and not shown.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            if (!sdf.format(new Date()).equals(sdf.format(pAlarm.getRemindTime()))) {
                stop(pAlarm);
                isNeedShow = false;
            } else {
                // Runs the sign-out check synchronously on the calling thread; a true result stops
                // the alarm.
                boolean isSignDone = (boolean) SignCmd.isSignOutDone().execute();
                if (isSignDone) {
                    stop(pAlarm);
                    isNeedShow = false;
                } else {
                    isNeedShow = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNeedShow = true;
        }
        return isNeedShow;
    }

    /**
     * 点击查看详情之前【Java接口】
     */
    @Override
    public void showRemindRequestDetail(Context pContext, String pRemindID) {
    }

    /**
     * 点击查看详情之前【Java接口】
     */
    @Override
    public void showAlarmDetail(Context pContext, IAlarm pAlarm) {
    }

    /**
     * 点击查看详情之前【Java接口】
     */
    @Override
    public void showAlarmServerDetail(Context pContext, String pAlarmID) {
    }

    /**
     * The two checks are independent, so an alarm of both types is finished and also unregistered
     * and removed from the dialog.
     */
    public void stop(IAlarm pAlarm) {
        // 结束正在运行的提醒
        if (pAlarm instanceof IRecvRunningAlarm) {
            ((IRecvRunningAlarm) pAlarm).finish()
                    .subscribeOn(Schedulers.from(mExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber());
        }
        // 删除本地提醒
        if (pAlarm instanceof BaseReceiveAlarm) {
            AlarmEventFactory.INSTANCE.unregisterAlarm(AppContextUtils.getContext(), ((BaseReceiveAlarm) pAlarm));
            AlarmDialogManager.INSTANCE.removeAlarm((BaseReceiveAlarm) pAlarm);
        }
    }
}
