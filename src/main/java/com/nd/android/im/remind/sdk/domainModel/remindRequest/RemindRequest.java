/*
 * Wraps one server-side remind request bean, exposing its fields as dates, enum lists and user
 * lookups, and lets the receiver accept or refuse it. Accept and refuse return deferred
 * observables that call the remind request HTTP service on each subscription. When the server
 * echoes back the same request ID, they update the bean's auth status in place, so later
 * getAuthStatus calls and the status filters in RemindRequestList see the change. Most getters
 * read straight from the bean; only accept and refuse handle a null bean, by emitting false.
 */
package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindRequestResult;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.enumConst.RemindAuthStatus;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 提醒请求
 *
 */
public class RemindRequest implements IRemindRequest, Serializable {

    /**
     * The bean every getter reads and accept/refuse mutate; the constructor stores the reference
     * it is given, so a status change is visible to any other holder of the same bean.
     */
    private RemindRequestBean mData;

    public RemindRequest(){
        mData = null;
    }

    public RemindRequest(RemindRequestBean pData){
        mData = pData;
    }

    private RemindRequestCache getCacheService(){
        return RemindRequestCache.getInstance();
    }

    private IRemindRequestHttpService getHttpService(){
        return RemindServiceFactory.getInstance().getRemindRequestHttpService();
    }

    @Override
    public String getAuthStatus() {
        return mData.getAuthStatus();
    }

    @Override
    public String getRemindID() {
        return mData.getRemindID();
    }

    @Override
    public boolean isExpired() {
        // Expiry is strict: with remind time T ms, a current time of exactly T plus
        // BusinessConfig.Alarm_EXPIRE_DELAY is still not expired, while one millisecond later is.
        return System.currentTimeMillis() > getRemindTime().getTime() + BusinessConfig.Alarm_EXPIRE_DELAY;
    }

    @Override
    public boolean isCyclic() {
        // Always false, whatever strategies the bean carries.
        return false;
    }

    @Override
    public Observable<Boolean> accept() {

        // With no bean there is no ID to send, so false is emitted at once without touching the
        // HTTP service.
        if (mData == null) {
            return Observable.just(false);
        } else {
            // Deferred work: the HTTP call runs only when subscribed, on the subscribing thread,
            // and again for every subscriber.
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> pSubscriber) {
                    try {
                        RemindRequestResult reqResult = getHttpService().AcceptRequest(mData.getRemindID());
                        // Success needs a non-null result whose request ID matches this remind ID
                        // ignoring case; any other reply emits false and leaves the status
                        // untouched.
                        if (reqResult != null &&
                                reqResult.getRequestID().equalsIgnoreCase(mData.getRemindID())) {
                            //同意提醒
                            mData.setAuthStatus(RemindAuthStatus.Accept.getValue());

                            //通知提醒生成
                            pSubscriber.onNext(true);
                            pSubscriber.onCompleted();
                        } else {
                            pSubscriber.onNext(false);
                            pSubscriber.onCompleted();
                        }
                    } catch (DaoException pE) {
                        pE.printStackTrace();
                        // The DaoException is printed and forwarded as onError, so subscribers see
                        // an error rather than a false result.
                        pSubscriber.onError(pE);
                    }
                }
            });
        }
    }

    @Override
    public Observable<Boolean> refuse() {
        if (mData == null) {
            return Observable.just(false);
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> pSubscriber) {
                    try {
                        RemindRequestResult reqResult = getHttpService().RefuseRequest(mData.getRemindID());
                        // Same matching rule as accept; on success the local status becomes Refuse
                        // instead of Accept.
                        if (reqResult != null &&
                                reqResult.getRequestID().equalsIgnoreCase(mData.getRemindID())) {
                            //不同意提醒
                            mData.setAuthStatus(RemindAuthStatus.Refuse.getValue());

                            //通知提醒删除
                            pSubscriber.onNext(true);
                            pSubscriber.onCompleted();
                        } else {
                            pSubscriber.onNext(false);
                            pSubscriber.onCompleted();
                        }
                    } catch (DaoException pE) {
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            });
        }
    }

    /**
     * Returns the held bean itself, so edits made through it change this request.
     */
    public RemindRequestBean getData(){
        return mData;
    }

    public String getBizCode(){
        return mData.getBizCode();
    }

    public String getTitle(){
        return mData.getTitle();
    }

    public long getSender(){
        return mData.getSender();
    }

    /**
     * Resolves the sender's user record asynchronously through UserCenterUtils from the numeric
     * sender ID.
     */
    public Observable<IUser> getSenderInfo(){
        return UserCenterUtils.getUserInfo(getSender());
    }

    public long getReceiver(){
        return mData.getReceiver();
    }

    public Observable<IUser> getReceiverInfo(){
        return UserCenterUtils.getUserInfo(getReceiver());
    }

    /**
     * The Date(long) constructor reads the bean's value as epoch milliseconds; each call builds a
     * new Date.
     */
    public Date getCreateTime(){
        return new Date(mData.getCreateTime());
    }

    public Date getUpdateTime(){
        return new Date(mData.getUpdateTime());
    }

    public Date getRemindTime(){
        return new Date(mData.getRemindTime());
    }

    /**
     * Converts each string through RemindType.getType and drops those that map to null, so a bean
     * list of one known and one unknown string yields a single entry; a null bean list yields an
     * empty list.
     */
    public List<RemindType> getRemindType(){
        List<RemindType> remindTypeList = new ArrayList<>();
        if (mData.getRemindType() != null) {
            for(String remindStr :mData.getRemindType()){
                RemindType remindType = RemindType.getType(remindStr);
                if(remindType != null){
                    remindTypeList.add(remindType);
                }
            }
        }

        return remindTypeList;
    }

    /**
     * These three return the bean's own lists directly, including null when the bean holds none.
     */
    public List<AlarmContentText> getContentText(){
        return mData.getContentText();
    }

    public List<BaseAlarmContent> getContentOthers(){
        return mData.getContentOthers();
    }

    public List<BaseRemindStrategy> getStrategies(){
        return mData.getStrategies();
    }
}
