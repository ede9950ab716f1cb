/*
 * Shared base for reminds that already exist on the server, implementing pause, restart and finish
 * over an HTTP service and a local database service. Each blocking *Sync method first calls the
 * server with the remind ID, then writes the new status into the inherited mData bean and saves
 * that bean to the database. The Observable variants wrap the matching *Sync call so it runs on
 * subscription, emitting one Boolean and completing, or reporting a DaoException through onError.
 * Subclasses reuse both services and updateDbData for their own operations.
 */
package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.base.BaseRemind;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * BaseOnlineRemind
 *
 * IOnlineRemind 接口的公共默认实现类，提供大多数通用实现。
 */
public abstract class BaseOnlineRemind extends BaseRemind implements IOnlineRemind {

    /**
     * Both services are set once in the constructor and are never null after it returns.
     */
    protected IRemindHttpService mHttpService = null;
    protected IRemindDbService mDbService = null;

    /**
     * Rejects a null service at construction so later calls never have to check for one; the bean
     * itself is passed to the superclass unchecked.
     */
    public BaseOnlineRemind(RemindBean pData, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pData);
        if (pHttpService == null || pDbService == null) {
            throw new IllegalArgumentException("argument error, httpService:" + pHttpService + " dbService:" + pDbService);
        }
        this.mHttpService = pHttpService;
        this.mDbService = pDbService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Boolean> pause() {
        // Nothing runs until subscription, and each new subscriber repeats the server call and the
        // database write.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    // A DaoException is printed and then forwarded as onError, so a failed call
                    // emits no value.
                    Boolean bResult = BaseOnlineRemind.this.pauseSync();
                    pSubscriber.onNext(bResult);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public Boolean pauseSync() throws DaoException {
        // The server call comes first: if it throws, mData keeps its old status and the database
        // is not touched. The Boolean returned reflects only the local save.
        mHttpService.pause(mData.getRemindID());
        mData.setStatus(RemindStatus.PAUSED.getValue());
        return updateDbData();
    }

    @Override
    public Observable<Boolean> restart() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    boolean bResult = BaseOnlineRemind.this.restartSync();
                    pSubscriber.onNext(bResult);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public Boolean restartSync() throws DaoException {
        mHttpService.restart(mData.getRemindID());
        mData.setStatus(RemindStatus.RESTARTED.getValue());
        return updateDbData();
    }

    @Override
    public Observable<Boolean> finish() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    Boolean bResult = BaseOnlineRemind.this.finishSync();
                    pSubscriber.onNext(bResult);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public Boolean finishSync() throws DaoException {
        mHttpService.finish(mData.getRemindID());
        mData.setStatus(RemindStatus.FINISHED.getValue());
        return updateDbData();
    }

    @Override
    public boolean stickWithUCServer() {
        return false;
    }

    /**
     * 执行本地数据保存，更新操作
     *
     * @return 处理结果
     */
    protected boolean updateDbData() {
        // Converts the whole current bean, not just the status, so any other in-memory change to
        // mData is saved as well.
        RemindEntity remind = RemindDataConverter.getFromBean(mData);
        return mDbService.saveOrUpdate(remind);
    }

}
