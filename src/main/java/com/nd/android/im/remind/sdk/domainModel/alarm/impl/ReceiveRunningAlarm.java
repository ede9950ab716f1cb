/*
 * Running alarm received by the user, with actions that end or postpone it. Finishing calls the
 * server, marks the shared bean Finished, replaces this entry in local storage with a
 * ReceiveFinishedAlarm and unregisters its event. Finishing the origin remind takes the same
 * storage path through the remind service. Postponing unregisters the event at once and registers
 * it again on subscription with a new absolute trigger time. Each action does its work when its
 * Observable is subscribed; the exceptions are the status check in finish and the unregister in
 * remindMeLater, which run at call time.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import android.content.Context;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

public class ReceiveRunningAlarm extends BaseReceiveAlarm implements IRecvRunningAlarm {

    /**
     * Defaults to 60 and is read and written only through its accessors in this class.
     */
    private int mAlarmDuration = 60;

    public ReceiveRunningAlarm() {
    }

    public ReceiveRunningAlarm(AlarmBean mData) {
        super(mData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override

    public Observable<Boolean> finish() {
        // Only an alarm with status Created can be finished. Any other status yields an Observable
        // that only emits this error, decided when finish() is called.
        if (!mData.getStatus().equals(AlarmStatus.Created.getValue())) {
            return Observable.error(new Exception("can not finish a not running alarm"));
        }

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Boolean> pSubscriber) {
                        try {
                            AlarmResult result = getHttpService().finish(getData().getAlarmID());

                            // If the returned id does not end with the local id, false is emitted
                            // and the status, storage and event registration are left unchanged.
                            if (!result.getAlarmID().endsWith(getData().getAlarmID())) {
                                pSubscriber.onNext(Boolean.valueOf(false));
                                pSubscriber.onCompleted();
                                return;
                            }

                            // The status is set first, so the ReceiveFinishedAlarm built in
                            // updateStoreCache carries Finished. The event is then unregistered
                            // using the context from BusinessConfig.
                            mData.setStatus(AlarmStatus.Finished.getValue());
                            updateStoreCache();
                            AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), ReceiveRunningAlarm.this);

                            pSubscriber.onNext(Boolean.valueOf(true));
                            pSubscriber.onCompleted();

                        } catch (DaoException pE) {
                            if (pE.getExtraErrorInfo() != null && pE.getExtraErrorInfo().getCode() != null) {
                                // A server reply that the alarm is already finished counts as
                                // success. Status and storage are updated as on the normal path,
                                // but the alarm event is not unregistered here.
                                if (pE.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_HAS_FINISHED")) {
                                    mData.setStatus(AlarmStatus.Finished.getValue());
                                    updateStoreCache();

                                    pSubscriber.onNext(Boolean.valueOf(true));
                                    pSubscriber.onCompleted();
                                    return;

                                } else if (pE.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_NOT_FOUND")) {
                                    getStorageService().delete(ReceiveRunningAlarm.this);

                                    pSubscriber.onNext(Boolean.valueOf(true));
                                    pSubscriber.onCompleted();
                                    return;
                                }
                            }
                            // Reached for any other error code, or when the extra info or its code
                            // is null.
                            pE.printStackTrace();
                            pSubscriber.onError(pE);

                        }
                    }
                });
    }

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() > getRemindTime().getTime()
                + BusinessConfig.Alarm_EXPIRE_DELAY;
    }

    @Override
    public Observable<Boolean> remindMeLater(final Context pContext, final int pDelaySecond) {
        // This runs as soon as remindMeLater is called, before any subscription. If the result is
        // never subscribed, the alarm stays unregistered.
        AlarmEventFactory.INSTANCE.unregisterAlarm(pContext, ReceiveRunningAlarm.this);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                // Example: a 300-second delay at now = 1,000,000 ms gives triggerAt = 1,300,000.
                // The value is stored before registerAlarm receives this alarm.
                long triggerAt = System.currentTimeMillis() + pDelaySecond * 1000;
                setRemindDelay(triggerAt);
                AlarmEventFactory.INSTANCE.registerAlarm(pContext, ReceiveRunningAlarm.this);

                pSubscriber.onNext(Boolean.valueOf(true));
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> finishOriginRemind() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    // Finishes the original remind by its remind id through the remind service,
                    // with no id check on the result. On success the alarm is marked Finished and
                    // moved to storage as a finished alarm; its event is not unregistered.
                    getRemindHttpService().finish(getData().getRemindID());
                    mData.setStatus(AlarmStatus.Finished.getValue());
                    updateStoreCache();

                    pSubscriber.onNext(Boolean.valueOf(true));
                    pSubscriber.onCompleted();

                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    // replace the running alarm in storage with a finished one
    private void updateStoreCache() {
        // The delete must come before the add. The new ReceiveFinishedAlarm shares mData and
        // copies only the remind delay, because its constructor takes just the bean.
        getStorageService().delete(this);

        ReceiveFinishedAlarm fAlarm = new ReceiveFinishedAlarm(mData);
        fAlarm.setRemindDelay(getRemindDelay());
        getStorageService().add(fAlarm);
    }

    public int getAlarmDuration() {
        return mAlarmDuration;
    }
    public void setAlarmDuration(int pAlarmDuration) {
        mAlarmDuration = pAlarmDuration;
    }
}
