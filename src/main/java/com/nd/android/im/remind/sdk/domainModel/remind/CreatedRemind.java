/*
 * Remind that the current user created, adding modify and rollback to the shared pause, restart
 * and finish operations. Both new operations follow the same pattern as the base class: the server
 * is updated first, then mData is changed and the converted bean is saved through the database
 * service. Their Observable forms defer the blocking call until subscription and turn a
 * DaoException into onError.
 */
package com.nd.android.im.remind.sdk.domainModel.remind;

import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * CreatedRemind
 */
public class CreatedRemind extends BaseOnlineRemind implements ICreatedRemind {

    public CreatedRemind(RemindBean pData, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pData, pHttpService, pDbService);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Boolean> modify(final String pTitle, final List<BaseAlarmContent> pContents, final List<BaseRemindStrategy> pStrategies) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    // Runs once per subscriber; the result is the local save outcome, and an
                    // exception thrown by the server call skips the save entirely.
                    Boolean bResult = CreatedRemind.this.modifySync(pTitle, pContents, pStrategies);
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
    public Boolean modifySync(String pTitle, List<BaseAlarmContent> pContents, List<BaseRemindStrategy> pStrategies) throws DaoException {
        // The server receives the arguments exactly as given, nulls and empty lists included; only
        // the local copy below filters them.
        mHttpService.modify(mData.getRemindID(), pTitle, pContents, pStrategies);

        // A null or empty argument leaves the stored field unchanged. For example, modify(null, a
        // list of 2 contents, null) replaces only the contents and keeps the title and strategies.
        if (!TextUtils.isEmpty(pTitle)) {
            mData.setTitle(pTitle);
        }
        if (pContents != null && pContents.size() > 0) {
            mData.setContents(pContents);
        }
        if (pStrategies != null && pStrategies.size() > 0) {
            mData.setStrategies(pStrategies);
        }

        // Saves the whole bean, so fields not being modified are written back with their current
        // values.
        RemindEntity remind = RemindDataConverter.getFromBean(mData);
        return mDbService.saveOrUpdate(remind);
    }

    @Override
    public Observable<Boolean> rollback() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    Boolean bResult = CreatedRemind.this.rollbackSync();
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
    public Boolean rollbackSync() throws DaoException {
        mHttpService.rollback(mData.getRemindID());
        // The status is changed only after the server rollback returns; if that call throws, the
        // bean and database keep the previous status.
        mData.setStatus(RemindStatus.ROLLBACK.getValue());
        RemindEntity remind = RemindDataConverter.getFromBean(mData);
        return mDbService.saveOrUpdate(remind);
    }
}
