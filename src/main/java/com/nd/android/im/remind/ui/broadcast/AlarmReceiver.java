/*
 * Handles alarm broadcasts whose action string is a remind or alarm ID, and also system time and
 * timezone changes. A time or timezone change re-registers every running local remind tied to
 * server time. Otherwise, on an IO thread, the ID is first looked up as a local remind in the
 * remind database; its business handles it, and the remind is either finished or registered again.
 * If no local remind exists, a received alarm is loaded from storage, passes business and
 * view-provider checks, and is shown on the main thread through AlarmDialogManager. Pipelines
 * collect in a CompositeSubscription that release() cancels.
 */
package com.nd.android.im.remind.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.ICheckShowViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalBusiness;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalRemind;
import com.nd.android.im.remind.sdk.domainModel.local.LocalRemindImpl;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 闹铃广播接收者
 */

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Raw action strings for a timezone change and a manual time set; onReceive compares them
     * ignoring case.
     */
    private static final String ACTION_TIMEZONE_CHANGED = "android.intent.action.TIMEZONE_CHANGED";
    private static final String ACTION_TIME_CHANGED = "android.intent.action.TIME_SET";

    /**
     * Holds every alarm pipeline started by onReceive so that release() can cancel those still
     * running.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // A null or empty action carries no ID, so nothing is looked up.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // 系统时间或时区变化后，重新设定与服务器时间绑定且正在运行的本地提醒
        if (action.equalsIgnoreCase(ACTION_TIMEZONE_CHANGED) || action.equalsIgnoreCase(ACTION_TIME_CHANGED)) {
            adjustStickServerRemind(context);
            // Returning here keeps the time actions from being treated as remind IDs.
            return;
        }

        // The action doubles as the ID: first as a remind ID in the local database, then as an
        // alarm ID in storage. Because of subscribeOn below, this lookup and the filter run on an
        // IO thread.
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<IReceiveAlarm>() {
            @Override
            public void call(Subscriber<? super IReceiveAlarm> subscriber) {
                ILocalRemind remind = getLocalRemind(action);
                if (remind != null) {
                    // 一次性提醒，后停止
                    ILocalBusiness business = (ILocalBusiness) RemindManager.getInstance()
                            .getAlarmBusiness(remind.getBizCode());
                    // A remind whose business code resolves to no business is not processed, but
                    // null is still emitted so the stream completes.
                    if (business != null) {
                        business.onReceived(remind);
                        // A remind with no data or an empty strategy list is only passed to
                        // onReceived; it is neither finished nor registered again.
                        if (remind.getData() == null || remind.getData().getStrategies() == null
                                || remind.getData().getStrategies().size() <= 0) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                            return;
                        }

                        // Only the first strategy decides; a non-time strategy leaves the remind
                        // untouched after onReceived.
                        BaseRemindStrategy strategy = remind.getData().getStrategies().get(0);
                        if (!(strategy instanceof RemindStrategyTime)) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                            return;
                        }

                        RemindStrategyTime time = (RemindStrategyTime) strategy;
                        // An isCyclic of 0 ends the remind through finishSync. Any other value
                        // registers it again with AlarmEventFactory, using the BusinessConfig
                        // context rather than the receiver's.
                        if (time.getIsCyclic() == 0) {
                            remind.finishSync(context);
                        } else {
                            AlarmEventFactory.INSTANCE.registerLocalRemind(BusinessConfig.getInstance().getContext(),
                                    remind);
                        }
                    }
                    // Every local-remind path ends by emitting null, which the filter rejects, so
                    // this branch never opens the alarm dialog.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    // 非本地提醒，按闹铃ID从存储中查找
                    IReceiveAlarm receiveAlarm = RemindManager.getInstance().getStorageService()
                            .getByAlarmID(action);
                    subscriber.onNext(receiveAlarm);
                    subscriber.onCompleted();
                }
            }
        })
                .filter(new Func1<IReceiveAlarm, Boolean>() {
                    @Override
                    public Boolean call(IReceiveAlarm iReceiveAlarm) {
                        // Only BaseReceiveAlarm instances pass, because onNext casts to that type;
                        // the nulls from the local branch stop here.
                        if (iReceiveAlarm == null || !(iReceiveAlarm instanceof BaseReceiveAlarm)) {
                            return false;
                        }
                        // A blank business code cannot be resolved to a business, so the alarm is
                        // dropped.
                        if (TextUtils.isEmpty(iReceiveAlarm.getBizCode())) {
                            return false;
                        }
                        IAlarmBusiness alarmBusiness = RemindManager.getInstance()
                                .getAlarmBusiness(iReceiveAlarm.getBizCode());
                        // Without a registered business or view provider, nothing can present the
                        // alarm.
                        if (alarmBusiness == null || alarmBusiness.getViewProvider() == null) {
                            return false;
                        }
                        try {
                            // A provider implementing ICheckShowViewProvider decides
                            // synchronously, still on the IO thread, whether to show. An exception
                            // from it is logged and the alarm is dropped.
                            if (alarmBusiness.getViewProvider() instanceof ICheckShowViewProvider) {
                                ICheckShowViewProvider checkShowViewProvider =
                                        (ICheckShowViewProvider) alarmBusiness.getViewProvider();
                                return checkShowViewProvider.isNeedShowSync(iReceiveAlarm);
                            }
                        } catch (Exception pE) {
                            Logger.e("AlarmReceiver", "isNeedShow error: " + pE.getMessage());
                            return false;
                        }
                        // Providers without that check always show the alarm.
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IReceiveAlarm>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors thrown anywhere upstream end the stream here, with no logging and no
                    // dialog.
                    @Override
                    public void onError(Throwable pE) {

                    }

                    @Override
                    public void onNext(IReceiveAlarm iReceiveAlarm) {
                        // Runs on the main thread; the cast holds because the filter admitted only
                        // BaseReceiveAlarm.
                        AlarmDialogManager.INSTANCE.show(context.getApplicationContext(),
                                (BaseReceiveAlarm) iReceiveAlarm);
                    }
                }));
    }

    /**
     * Reloads every business and re-registers each running remind that sticks with the UC server,
     * so its alarm follows the changed clock. onNext runs on an IO thread, so the synchronous
     * remind queries stay off the main thread.
     */
    private void adjustStickServerRemind(final Context pContext) {
        RemindManager.getInstance()
                .getAllBusinessObservable()
                .observeOn(Schedulers.io())
                .subscribe(new Observer<List<IAlarmBusiness>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable pE) {

                    }

                    @Override
                    public void onNext(List<IAlarmBusiness> pBusinesses) {
                        // No businesses means nothing to adjust.
                        if (pBusinesses == null || pBusinesses.isEmpty()) {
                            return;
                        }

                        for (IAlarmBusiness business : pBusinesses) {
                            // Only ILocalBusiness exposes a local remind list; other businesses
                            // are skipped.
                            if (business instanceof ILocalBusiness) {
                                ILocalBusiness localBusiness = (ILocalBusiness) business;
                                List<ILocalRemind> remindList = localBusiness.getRemindList().getAllRemindsSync();
                                if (remindList == null || remindList.isEmpty()) {
                                    continue;
                                }

                                for (ILocalRemind remind : remindList) {
                                    // Reminds not tied to server time, or not running, keep their
                                    // current registration.
                                    if (remind.stickWithUCServer() && remind.isRunning()) {
                                        cancelAndRegisterRemind(pContext, remind);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Order matters: the old registration is removed before the new one is made.
     */
    private void cancelAndRegisterRemind(Context pContext, ILocalRemind pRemind) {
        AlarmEventFactory.INSTANCE.unRegisterLocalRemind(pContext, pRemind);
        AlarmEventFactory.INSTANCE.registerLocalRemind(pContext, pRemind);
    }

    /**
     * Returns null when no entity matches the ID. Otherwise the converted bean and the entity's
     * stick type are wrapped in a LocalRemindImpl bound to the same db service.
     */
    private ILocalRemind getLocalRemind(String pRemindID) {
        ILocalRemind remind = null;
        IRemindDbService dbService = RemindManager.getInstance().getRemindDbService();
        RemindEntity entity = dbService.getByRemindID(pRemindID);
        if (entity != null) {
            RemindBean bean = RemindDataConverter.getFromEntity(entity);
            remind = new LocalRemindImpl(dbService, bean, entity.getStickType());
        }
        return remind;
    }

    /**
     * Once the composite is unsubscribed, any pipeline that a later onReceive adds to it is
     * cancelled at once.
     */
    public void release() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
