/*
 * Shared base for the created and received remind lists, holding the biz code, the HTTP service
 * and the DB service that subclasses query with. deleteRemind removes a remind on the server first
 * and then from the local store, and getUid supplies the current user ID for local queries by
 * sender or receiver.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseRemindList {
    protected String mBizCode = "";
    protected IRemindHttpService mHttpService = null;
    protected IRemindDbService mDbService = null;

    public BaseRemindList(String pBizCode, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        mBizCode = pBizCode;
        mHttpService = pHttpService;
        mDbService = pDbService;
    }

    /**
     * Nothing runs until subscription, and each subscription repeats both deletes; if the server
     * delete throws, the local row is kept and the error goes to onError.
     */
    protected Observable<Boolean> deleteRemind(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    mHttpService.delete(pRemindID);//网络
                    mDbService.delete(pRemindID);//本地

                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    protected long getUid() {
        return BusinessConfig.getInstance().getUserID();
    }

}
