/*
 * Concrete local reminder that derives its status from the stored status string and computes its
 * next fire time from its time strategy. It moves between the finished, paused and restarted
 * states. Each change first writes the new status to the database through operateSync, and only
 * when that write succeeds does it unregister or register the alarm with AlarmEventFactory. Each
 * Observable variant wraps the matching synchronous method, so nothing runs until subscription,
 * and it emits one Boolean and then completes.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import android.content.Context;

import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.local.cron.CronUtils;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;

/**
 * 本地闹铃接口 的 具体实现；
 *
 */
public class LocalRemindImpl extends BaseLocalRemind implements ILocalRemind {

    public LocalRemindImpl(IRemindDbService pRemindDbService, RemindBean pData, String pStickType) {
        super(pRemindDbService, pData, pStickType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RemindStatus getStatus() {
        String status = mData.getStatus();
        RemindStatus data = RemindStatus.getType(status);
        return data;
    }

    @Override
    public boolean isRunning() {
        // Only CREATED and RESTARTED count as running; PAUSED and FINISHED, as set by pauseSync
        // and finishSync, do not.
        return getStatus() == RemindStatus.CREATED || getStatus() == RemindStatus.RESTARTED;
    }

    @Override
    public Observable<Boolean> finish(final Context pContext){
        // The work is deferred until subscription and runs on whatever scheduler the subscriber
        // chooses.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                boolean bOK = finishSync(pContext);
                pSubscriber.onNext(bOK);
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean finishSync(Context pContext) {
        // The no-argument finishSync from the base class saves FINISHED. The alarm is unregistered
        // only when that save succeeded, so a failed save leaves the alarm registered.
        boolean bOK = finishSync();
        if (bOK) {
            AlarmEventFactory.INSTANCE.unRegisterLocalRemind(pContext, this);
        }
        return bOK;
    }

    @Override
    public Observable<Boolean> pauseAsync(final Context pContext){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                boolean bOK = pauseSync(pContext);
                pSubscriber.onNext(bOK);
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean pauseSync(Context pContext) {
        // Same order as finishing: persist PAUSED first, then unregister only on success.
        boolean bOK = operateSync(RemindStatus.PAUSED);
        if (bOK) {
            AlarmEventFactory.INSTANCE.unRegisterLocalRemind(pContext, this);
        }
        return bOK;
    }

  
    /**
     * 获取提醒的触发时间  ;
     * 如果在服务器端创建 则返回本地时间
     * @return （long）毫秒
     */
    @Override
    public long getNextFireTime() {
        long time = getNextFireTime(System.currentTimeMillis());
        return time;
    }
    
    @Override
    public long getNextFireTime(long pStartTime) {
        // Zero is returned when the first strategy is missing or is not a time strategy.
        long time = 0l;
        if (getStrategy() == null) {
            return time;
        }
        
        // Non-cyclic reminders return the strategy's fixed start time and ignore pStartTime, while
        // cyclic ones ask CronUtils for the next match after pStartTime. Server-bound reminders
        // pass either value through TimeUtils.adjustServerTimeToLocalTime.
        if (!stickWithUCServer()) { // 本地提醒；
            // For example, a local one-off reminder with start time T returns T on every call,
            // even after T has passed.
            if (getStrategy().getIsCyclic() == 0) {
                time = getStrategy().getStartTime();
            }
            else {
                time = CronUtils.getNextFireTime(getStrategy().getCronExpression(), pStartTime);
            }
        } // 服务器提醒；
        else {
            if (getStrategy().getIsCyclic() == 0) {
                time = getStrategy().getStartTime();
                time = TimeUtils.adjustServerTimeToLocalTime(time);
            } else {
                time = CronUtils.getNextFireTime(getStrategy().getCronExpression(), pStartTime);
                time = TimeUtils.adjustServerTimeToLocalTime(time);
            }
        }

        return time;
    }

    @Override
    public Observable<Boolean> restartAsync(final Context pContext){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                boolean bOK = restartSync(pContext);
                pSubscriber.onNext(bOK);
                pSubscriber.onCompleted();
            }
        });
    }
    
    @Override
    public boolean restartSync(Context pContext) {
        // Persists RESTARTED and registers the alarm again on success, undoing the unregister done
        // by pause or finish, so isRunning is true afterwards.
        boolean bOK = operateSync(RemindStatus.RESTARTED);
        if (bOK) {
            AlarmEventFactory.INSTANCE.registerLocalRemind(pContext, this);
        }
       
        return bOK;
    }

  
    
}
