/*
 * Wraps an AlarmBean record and exposes it through the IAlarm interface, with most getters passing
 * straight through to the bean. Timestamps stored as epoch milliseconds come back as Date objects.
 * Raw remind-type strings are mapped to RemindType values, and sender and receiver details are
 * fetched as Observables by user id. The cyclic flag and the expiry check are derived from the
 * bean's strategies and its remind time. Subclasses share the mData field and reach the alarm HTTP
 * service through getHttpService.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class BaseAlarm implements IAlarm {
    /**
     * Backing record for every getter; it stays null after the no-argument constructor, so any
     * getter that reads it throws until mData is assigned.
     */
    protected AlarmBean mData = null;

    public BaseAlarm() {
    };

    protected IAlarmHttpService getHttpService(){
        // Looked up from the factory singleton on every call; it is protected, so subclasses can
        // override it to supply another service.
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    public BaseAlarm(AlarmBean mData) {
        this.mData = mData;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AlarmBean getData(){
        return mData;
    }

    @Override
    public String getBizCode() {
        return mData.getBizCode();
    }

    @Override
    public String getAlarmID() {
        return mData.getAlarmID();
    }

    @Override
    public String getRemindID() {
        return mData.getRemindID();
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public String getStatus() {
        return mData.getStatus();
    }

    @Override
    public long getSender() {
        return mData.getSender();
    }

    /**
     * 获取发送方信息
     */
    @Override
    public Observable<IUser> getSenderInfo() {
        return UserCenterUtils.getUserInfo(getSender());
    }

    @Override
    public long getReceiver() {
        return mData.getReceiver();
    }

    /**
     * 获取接收方信息
     */
    @Override
    public Observable<IUser> getReceiverInfo() {
        return UserCenterUtils.getUserInfo(getReceiver());
    }

    @Override
    public Date getCreateTime() {
        // Each call builds a new Date from the stored epoch milliseconds, so changing the returned
        // Date does not change mData.
        return new Date(mData.getCreateTime());
    }

    @Override
    public Date getRemindTime() {
        return new Date(mData.getRemindTime());
    }

    @Override
    public Date getUpdateTime() {
        return new Date(mData.getUpdateTime());
    }

    @Override
    public List<RemindType> getRemindType() {
        // A null list in the bean gives an empty list, never null. Strings for which
        // RemindType.getType returns null are dropped.
        List<RemindType> types = new ArrayList<>();

        if (mData.getRemindType() != null) {
            for (String str : mData.getRemindType()) {
                RemindType type = RemindType.getType(str);
                if (type != null)
                    types.add(type);
            }
        }
        return types;
    }

    @Override
    public List<AlarmContentText> getContentText() {
        return mData.getContentText();
    }

    @Override
    public List<BaseAlarmContent> getContentOthers() {
        return mData.getContentOthers();
    }

    @Override
    public List<BaseRemindStrategy> getStrategies() {
        return mData.getStrategies();
    }

    @Override
    public boolean isCyclic() {
        boolean ret = false;
        // Example: for the strategies [other, time(isCyclic=1), time(isCyclic=0)], the loop stops
        // at the first time strategy and returns true. A null or empty list, or one with no time
        // strategy, returns false.
        if ((getStrategies() != null) && !getStrategies().isEmpty()) {
            // only the first time strategy decides
            for (BaseRemindStrategy strategy : getStrategies()) {
                if (strategy instanceof RemindStrategyTime) {
                    ret = (((RemindStrategyTime) strategy).getIsCyclic() == 1);
                    break;
                }
            }
        }

        return ret;
    }

    @Override
    public boolean isExpired() {
        // The comparison is strict. With remind time T, the alarm is not yet expired at exactly T
        // + Alarm_EXPIRE_DELAY and becomes expired one millisecond later.
        return System.currentTimeMillis() > getRemindTime().getTime()
                + BusinessConfig.Alarm_EXPIRE_DELAY;
    }
}
