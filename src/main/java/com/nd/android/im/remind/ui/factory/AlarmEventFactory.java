/*
 * Schedules and cancels exact wake-up broadcasts to AlarmReceiver for received alarms and local
 * reminds, each keyed by one ID string that serves as the intent action. registerAlarm and
 * registerLocalRemind first drop entries that have an empty biz code or no business registered in
 * RemindManager under that code; registerAlarm also needs the overlay permission. Both then pass
 * the ID and an epoch time to registerSystemAlarm. The unregister methods rebuild an intent with
 * the same receiver, action and request code and hand its PendingIntent to AlarmManager.cancel.
 * unregisterAlarm also removes the alarm from AlarmDialogManager on the main thread.
 */
package com.nd.android.im.remind.ui.factory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalRemind;
import com.nd.android.im.remind.ui.broadcast.AlarmReceiver;
import com.nd.android.im.remind.ui.utils.AlarmUiUtils;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public enum AlarmEventFactory {
    INSTANCE;

    /**
     * 注册alarm到系统
     */
    public void registerAlarm(@NonNull Context context, @NonNull BaseReceiveAlarm alarm) {

        // Without the floating window permission the alarm is only logged and never scheduled;
        // local reminds skip this check.
        if (!AlarmUiUtils.checkFloatWindowPermission(context)) {
            Log.e("remind", "has not permission");
            return;
        }

        if (TextUtils.isEmpty(alarm.getBizCode())) {
            return;
        }

        if (RemindManager.getInstance().getAlarmBusiness(alarm.getBizCode()) == null) {
            return;
        }

        Date remindTime;
        // A positive delay is used as an absolute epoch millisecond value and is not added to the
        // current time, so it replaces getRemindTime; zero or negative falls back to
        // getRemindTime.
        if (alarm.getRemindDelay() <= 0) {
            remindTime = alarm.getRemindTime();
        } else {
            remindTime = new Date(alarm.getRemindDelay());
        }

        Log.e("remind", "register alarm:" + TimeUtils.getTimeString(remindTime.getTime()) + " remindID:" + alarm.getRemindID());

        // Alarms are keyed by getAlarmID and local reminds by getRemindID, so both kinds share one
        // action namespace.
        registerSystemAlarm(context, alarm.getAlarmID(), remindTime.getTime());
    }

    /**
     * 注册系统闹钟
     *
     * @param pRemindTime -- 提醒时间
     */
    private void registerSystemAlarm(Context pContext, String pAction, long pRemindTime) {
        Intent intent = new Intent(pContext, AlarmReceiver.class);

        intent.putExtra("ALARM_INFO", pAction);
        intent.setAction(pAction);

        // All PendingIntents use request code 0 and intent equality ignores extras, so only the
        // action tells them apart. FLAG_UPDATE_CURRENT lets a re-register with the same ID reuse
        // the PendingIntent and refresh its extra, and AlarmManager replaces any earlier alarm set
        // with that PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar c = Calendar.getInstance();

        // The Calendar only round-trips the time, so c.getTimeInMillis() equals pRemindTime.
        c.setTime(new Date(pRemindTime));
        AlarmManager am = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);

        // 到指定时间的时候 发出broadcast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setExactAndAllowWhileIdle can fire during Doze. From KitKat, setExact is used
            // because plain set is inexact from that version on; older versions get set, which is
            // exact there.
            Log.e("remind", "android version above M:" + pAction);
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.e("remind", "android version above KITKAT:" + pAction);
            am.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        } else {
            Log.e("remind", "android version above others:" + pAction);
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        }
    }


    /**
     * 从系统反注册闹钟
     */
    public void unregisterAlarm(@NonNull final Context context, @NonNull final BaseReceiveAlarm alarm) {
        // The system alarm is cancelled at once on any thread, so a registerAlarm that follows
        // (a re-created alarm) is not undone by a cancel run later; the dialog is changed on the
        // main thread, posted there when called off it.
        unRegisterSystemAlarm(context, alarm.getAlarmID());
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AlarmDialogManager.INSTANCE.removeAlarm(alarm);
        } else {
            // Errors are ignored, so a failed post leaves the alarm in the dialog.
            Observable.just(null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable pThrowable) {

                        }

                        @Override
                        public void onNext(Object pO) {
                            AlarmDialogManager.INSTANCE.removeAlarm(alarm);
                        }
                    });

        }
    }

    /**
     * 注册本地闹钟提醒
     */
    public void registerLocalRemind(@NonNull Context pContext, @NonNull ILocalRemind pRemind) {
        if (TextUtils.isEmpty(pRemind.getBizCode())) {
            return;
        }

        if (RemindManager.getInstance().getAlarmBusiness(pRemind.getBizCode()) == null) {
            return;
        }

        Log.e("remind", "register remind:" + pRemind.getRemindID() + " nextFireTime:" + TimeUtils.getTimeString(pRemind.getNextFireTime()));

        registerSystemAlarm(pContext, pRemind.getRemindID(), pRemind.getNextFireTime());
    }

    /**
     * 反注册本地闹钟提醒
     */
    public void unRegisterLocalRemind(@NonNull Context pContext, @NonNull ILocalRemind pRemind) {
        unRegisterSystemAlarm(pContext, pRemind.getRemindID());
    }

    private void unRegisterSystemAlarm(@NonNull Context pContext, @NonNull String pAction) {
        Intent intent = new Intent(pContext, AlarmReceiver.class);
        // No extra is set here; the component and action alone match the intent built in
        // registerSystemAlarm.
        intent.setAction(pAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }
}
