/*
 * Read-only description of one alarm covering its content, sender and receiver, times, repetition
 * and reminder settings. Because it extends Serializable, an implementation's fields must
 * themselves be serializable for it to be written out.
 */
package com.nd.android.im.remind.sdk.basicService;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.enumConst.RemindType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * 消息通知实体接口类
 */

public interface IBaseAlarmInfo extends Serializable {

    String getBizCode();
    String getTitle();
    List<AlarmContentText> getContentText();
    List<BaseAlarmContent> getContentOthers();
    /**
     * User details arrive asynchronously as an Observable, while getSender and getReceiver return
     * the plain ids.
     */
    Observable<IUser> getSenderInfo();
    Observable<IUser> getReceiverInfo();
    long getSender();
    long getReceiver();
    Date getRemindTime();
    Date getCreateTime();
    Date getUpdateTime();
    boolean isCyclic();
    List<RemindType> getRemindType();
    List<BaseRemindStrategy> getStrategies();
}
