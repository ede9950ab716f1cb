/*
 * Lists and creates local reminders for one business code and the current user. Reads page through
 * the database with getByReceiver and wrap each RemindEntity as a LocalRemindImpl carrying the
 * entity's stick type. Creation builds a RemindBean with fresh IDs and a single time strategy and
 * saves it through createRemind. Only then is the alarm registered with AlarmEventFactory, and a
 * failed save returns null and registers nothing. Each Observable method defers its synchronous
 * counterpart until subscription.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.local.cron.CronUtils;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

/**
 * 本地提醒（闹铃）列表的具体实现；
 *
 */
public class LocalRemindListImpl implements ILocalRemindList {

    private IRemindDbService mDbService = null;
    /**
     * Every query and every new bean is scoped to this code.
     */
    private String mBizCode = "";
    
    public LocalRemindListImpl(@NonNull String pBizCode, IRemindDbService pDbService) {
        mBizCode = pBizCode;
        mDbService = pDbService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public List<ILocalRemind> getAllRemindsSync() {
        List<ILocalRemind> data = new ArrayList<>();

        // Pages of 100 are read until a page comes back null or shorter than the limit. For 250
        // rows the calls return 100, 100 and 50, and the short third page returns at once. For
        // exactly 200 rows a third call is needed; it returns null, which ends the loop.
        final int limit = 100;
        int offset = 0;
        List<ILocalRemind> subData = null;
        while ((subData = getRemindsSync(offset, limit)) != null && !subData.isEmpty()) {
            if (subData.size() < limit) {
                data.addAll(subData);
                return data;
            }
            
            data.addAll(subData);
            // The offset advances by the rows actually read, so each call starts where the last
            // one ended.
            offset += subData.size();
        }

        return data;
    }

    @Override
    public Observable<List<ILocalRemind>> getAllRemindsAsync() {
        return Observable.create(new Observable.OnSubscribe<List<ILocalRemind>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<ILocalRemind>> pSubscriber) {
                // Unlike the add methods, this wrapper catches exceptions from the read and passes
                // them to onError.
                try {
                    List<ILocalRemind> data = getAllRemindsSync();
                    pSubscriber.onNext(data);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    pSubscriber.onError(pE);
                }
            }
        });
    }
    
    
    @Override
    public List<ILocalRemind> getRemindsSync(final int pOffset, final int pLimit) {
        // Stays null when the database has no rows at this offset, so callers see null rather than
        // an empty list.
        List<ILocalRemind> data = null;

        // Filters by business code and by the current user as receiver. New reminders set the
        // receiver to that same user, so they show up here.
        List<RemindEntity> list = mDbService.getByReceiver(mBizCode, getUserID(), pOffset, pLimit);
        if (list != null && !list.isEmpty()) {
            data = new ArrayList<>();
            for ( RemindEntity remindEntity : list ) {
                RemindBean bean = RemindDataConverter.getFromEntity(remindEntity);
                // The stick type comes from the stored entity, so the wrapper computes fire times
                // the same way as when it was saved.
                ILocalRemind remind = new LocalRemindImpl(mDbService, bean, remindEntity.getStickType());
                data.add(remind);
            }
        }

        return data;
    }

    @Override
    public Observable<List<ILocalRemind>> getRemindsAsync(final int pOffset, final int pLimit) {

        return Observable.create(new Observable.OnSubscribe<List<ILocalRemind>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<ILocalRemind>> pSubscriber) {
                try {
                    List<ILocalRemind> list = getRemindsSync(pOffset, pLimit);
                    pSubscriber.onNext(list);
                    pSubscriber.onCompleted();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        });
    }
    
    @Override
    public ILocalRemind addNotCyclicRemindSync(Context pContext, long pNextFireTime) {
        // The reminder is saved before the alarm is registered, and registration happens only
        // after a successful save.
        RemindBean bean = createSingleRemindBean(pNextFireTime);
        //保存提醒；
        ILocalRemind data = createRemind(bean);
        if (data == null) {
            return null;
        }
        //注册本地提醒；
        AlarmEventFactory.INSTANCE.registerLocalRemind(pContext, data);
        return data;
    }
    
    @Override
    public Observable<ILocalRemind> addNotCyclicRemindAsync(final Context pContext,
            final long pNextFireTime) {
        return Observable.create(new Observable.OnSubscribe<ILocalRemind>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ILocalRemind> pSubscriber) {
                ILocalRemind data = addNotCyclicRemindSync(pContext, pNextFireTime);
                // Emits null when the save failed, so subscribers must check the value.
                pSubscriber.onNext(data);
                pSubscriber.onCompleted();
            }
        });
    }
    
    @Override
    public ILocalRemind addCyclicRemindSync(Context pContext, String pCronExpression,
            long pStartTime) {
        // Same save-then-register order as the one-off case; the cron expression and start time go
        // into a cyclic strategy.
        RemindBean bean = createCyclicRemindBean(pCronExpression, pStartTime);
        //保存提醒；
        ILocalRemind data = createRemind(bean);
        if (data == null) {
            return null;
        }
        //注册本地提醒；
        AlarmEventFactory.INSTANCE.registerLocalRemind(pContext, data);
        
        return data;
    }

    @Override
    public Observable<ILocalRemind> addCyclicRemind(final Context pContext,
            final String pCronExpression, final long pStartTime) {
        return Observable.create(new Observable.OnSubscribe<ILocalRemind>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ILocalRemind> pSubscriber) {
                ILocalRemind data = addCyclicRemindSync(pContext, pCronExpression, pStartTime);
                // Emits null on a failed save, as the one-off variant does.
                pSubscriber.onNext(data);
                pSubscriber.onCompleted();
            }
        });
    }

    private long getUserID() {
        return BusinessConfig.getInstance().getUserID();
    }

    /**
     * 创建一条提醒，并保存到本地数据库；
     * 
     * @param pBean
     * @return
     */
    private ILocalRemind createRemind(RemindBean pBean) {

        // Both the saved entity and the returned wrapper are marked with the Server stick type. As
        // a result stickWithUCServer is true for these reminders, and getNextFireTime passes their
        // times through adjustServerTimeToLocalTime.
        RemindEntity entity = RemindDataConverter.getFromBean(pBean);
        // 本地创建；
        entity.setStickType(RemindStickType.Server.getValue());
        boolean bOK = mDbService.saveOrUpdate(entity);
        // On a failed save no wrapper is made, and both add methods return null without
        // registering an alarm.
        if (!bOK) {
            return null;
        }

        ILocalRemind remind = new LocalRemindImpl(mDbService, pBean, RemindStickType.Server.getValue());
        return remind;
    }

    /**
     * * 新增一条周期提醒数据；
     * @param pCronExpression
     * @param pStartTIme
     * @return
     */
    private RemindBean createCyclicRemindBean(String pCronExpression, long pStartTIme) {

        RemindBean bean = new RemindBean();
        // 生成 bizOrderNo, remindID；
        setupCommonData(bean, null, null);

        // The first fire time is the next cron match after the start time, and it serves as both
        // remind time and next fire time.
        long remindTime = CronUtils.getNextFireTime(pCronExpression, pStartTIme);
        bean.setRemindTime(remindTime);
        bean.setNextFireTime(remindTime);

        // 重复提醒 strategy；
        setRemindStrategy(bean, pCronExpression, pStartTIme);
        return bean;
    }

    /**
     * 新增一条单次定时的提醒数据；
     * @param pFireTime
     * @return
     */
    private RemindBean createSingleRemindBean(long pFireTime) {

        RemindBean bean = new RemindBean();
        // A one-off reminder fires exactly at pFireTime, and no cron computation is done.
        setupCommonData(bean, null, null);

        bean.setRemindTime(pFireTime);
        bean.setNextFireTime(pFireTime);
        // 生成 strategy；
        setRemindStrategy(bean, pFireTime);
        return bean;
    }

    /**
     * 设置重复提醒的触发策略；
     * @param pBean
     * @param pCronExpression
     * @param pStartTIme 起始触发时间
     */
    private void setRemindStrategy(RemindBean pBean, String pCronExpression, long pStartTIme) {
        RemindStrategyTime strategyTime = new RemindStrategyTime();
        strategyTime.setCronExpression(pCronExpression);
        // Cyclic flag 1 makes getNextFireTime in LocalRemindImpl use the cron expression; end time
        // 0 is stored as given.
        strategyTime.setIsCyclic(1);
        strategyTime.setStartTime(pStartTIme);
        strategyTime.setEndTime(0l);

        List<BaseRemindStrategy> strategies = new ArrayList<>();
        strategies.add(strategyTime);

        pBean.setStrategies(strategies);
    }

    /**
     * 设置单次触发的提醒策略
     * @param pBean
     * @param pFireTime 应该触发的时间
     */
    private void setRemindStrategy(RemindBean pBean, long pFireTime) {
        RemindStrategyTime strategyTime = new RemindStrategyTime();
        strategyTime.setCronExpression("");
        // Flag 0 with an empty cron expression makes LocalRemindImpl return the start time
        // directly; start and end are both the fire time.
        strategyTime.setIsCyclic(0);
        strategyTime.setStartTime(pFireTime);
        strategyTime.setEndTime(pFireTime);

        List<BaseRemindStrategy> strategies = new ArrayList<>();
        strategies.add(strategyTime);

        pBean.setStrategies(strategies);
    }

    /**
     * 初始化提醒bean
     * @param pBean
     * @param pTitle
     * @param pContents
     */
    private void setupCommonData(RemindBean pBean, String pTitle,
            List<BaseAlarmContent> pContents) {

        pBean.setBizCode(mBizCode);
        // Each call takes a new random UUID and strips its hyphens, giving a 32-character hex
        // string. The remind ID and the order number come from separate UUIDs.
        pBean.setRemindID(UUID.randomUUID().toString().replaceAll("\\-", ""));
        pBean.setBizOrderNo(UUID.randomUUID().toString().replaceAll("\\-", ""));
        // New reminders start as CREATED, which isRunning treats as running.
        pBean.setStatus(RemindStatus.CREATED.getValue());
        pBean.setCreateTime(System.currentTimeMillis());
        pBean.setUpdateTime(System.currentTimeMillis());

        if(!TextUtils.isEmpty(pTitle)){
            pBean.setTitle(pTitle);
        }

        // Sender and receiver are both the current user, which is the user getRemindsSync filters
        // on.
        pBean.setSender(BusinessConfig.getInstance().getUserID());
        pBean.setReceiver(BusinessConfig.getInstance().getUserID());

        // A null content list is replaced with an empty one, so beans built here never carry null
        // contents.
        if (pContents != null) {
            pBean.setContents(pContents);
        } else {
            pBean.setContents(new ArrayList<BaseAlarmContent>());
        }
    }

}
