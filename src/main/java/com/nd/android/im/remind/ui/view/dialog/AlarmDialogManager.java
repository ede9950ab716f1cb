package com.nd.android.im.remind.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.broadcast.AlarmHomeEventReceiver;
import com.nd.android.im.remind.ui.broadcast.AlarmScreenListener;
import com.nd.android.im.remind.ui.broadcast.AlarmScreenReceiver;
import com.nd.android.im.remind.ui.broadcast.IAlarmHomeEventListener;
import com.nd.android.im.remind.ui.utils.AlarmUiUtils;
import com.nd.android.im.remind.ui.view.dialog.creator.AlarmDialogCreator_Base;
import com.nd.android.im.remind.ui.view.dialog.creator.AlarmDialogCreator_Center;
import com.nd.android.im.remind.ui.view.dialog.creator.AlarmDialogCreator_Top;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Shows fired alarms in one pop-up dialog (a pager of alarms), rings and vibrates until the user
 * touches it, and follows the screen and home key while it is up.
 */
public enum AlarmDialogManager implements AlarmScreenListener, IAlarmHomeEventListener {
    INSTANCE;

    private static final long[] VIBRATE_PATTERN = {0, 800, 800};

    private AlarmRemindDialog mDialog;
    private Context mContext;
    private AlarmScreenReceiver mScreenReceiver;
    private AlarmHomeEventReceiver mHomeEventReceiver;
    private PublishSubject<Void> mHomeEventSubject = PublishSubject.create();
    private Ringtone mRingtone;
    private Vibrator mVibrator;

    /**
     * Listens to the screen and the home key (after login).
     */
    public synchronized void init(@NonNull Context pContext) {
        if (mContext != null) {
            return;
        }
        mContext = pContext.getApplicationContext();
        mScreenReceiver = new AlarmScreenReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mScreenReceiver, screenFilter);
        mHomeEventReceiver = new AlarmHomeEventReceiver(this);
        mContext.registerReceiver(mHomeEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Shows the alarm: in the dialog already up, or in a new one; starts ringing.
     */
    public synchronized void show(@NonNull Context pContext, @NonNull BaseReceiveAlarm pAlarm) {
        if (mDialog == null) {
            mDialog = getCreator(pContext).createDialog(pContext.getApplicationContext(), pAlarm);
        } else {
            mDialog.addAlarm(pAlarm);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        startAlarmRemind(pContext);
    }

    /**
     * Shows the dialog again (after an attachment viewer it opened is closed).
     */
    public synchronized void show(@NonNull Context pContext) {
        if (mDialog != null && mDialog.getItemCount() > 0 && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private AlarmDialogCreator_Base getCreator(Context pContext) {
        // Over another app the alarm comes down from the top; in the app and on the lock screen it
        // stands in the middle.
        if (!AlarmUiUtils.isScreenLock(pContext) && AlarmUiUtils.isAppBroughtToBackground(pContext)) {
            return new AlarmDialogCreator_Top();
        }
        return new AlarmDialogCreator_Center();
    }

    public synchronized boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Closes the dialog with all its alarms.
     */
    public synchronized void hide() {
        stopAlarmRemind();
        if (mDialog != null) {
            AlarmRemindDialog dialog = mDialog;
            mDialog = null;
            dialog.cancel();
        }
    }

    /**
     * Takes one alarm out of the dialog (it was finished or withdrawn elsewhere).
     */
    public synchronized void removeAlarm(@NonNull BaseReceiveAlarm pAlarm) {
        if (mDialog != null) {
            mDialog.removeAlarm(pAlarm);
        }
    }

    /**
     * Closes the dialog and stops listening (at logout or a change of language).
     */
    public synchronized void release(Context pContext) {
        hide();
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mScreenReceiver);
                mContext.unregisterReceiver(mHomeEventReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
        mScreenReceiver = null;
        mHomeEventReceiver = null;
        mContext = null;
    }

    private void startAlarmRemind(Context pContext) {
        Context context = pContext.getApplicationContext();
        if (mRingtone == null) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            mRingtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
        }
        if (mRingtone != null && !mRingtone.isPlaying()) {
            mRingtone.play();
        }
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mVibrator != null) {
            mVibrator.vibrate(VIBRATE_PATTERN, 1);
        }
    }

    /**
     * Stops the ringing and vibration; the dialog stays.
     */
    public synchronized void stopAlarmRemind() {
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    /**
     * @return an event each time the home key is pressed while the app runs
     */
    public Observable<Void> getHomeEventObservable() {
        return mHomeEventSubject;
    }

    @Override
    public void onHomeEvent() {
        mHomeEventSubject.onNext(null);
    }

    @Override
    public void onScreenOn() {
        if (mContext != null) {
            show(mContext);
        }
    }

    @Override
    public void onScreenOff() {
        stopAlarmRemind();
    }
}
