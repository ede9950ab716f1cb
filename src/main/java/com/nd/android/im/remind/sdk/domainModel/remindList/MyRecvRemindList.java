/*
 * Implements the list of reminds received by the current user, with the same shape as the created
 * list. Local reads query the DB by biz code, with the user ID from getUid as receiver.
 * Single-remind server reads cache the result in the DB, while paged server reads wrap the beans
 * without writing them locally. Each Observable method wraps its Sync counterpart in a cold
 * Observable that reruns the work on every subscription, and delete shares the server-then-local
 * removal of the base class.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.remind.IRecvRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.RecvRemind;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MyRecvRemindList extends BaseRemindList implements IRecvRemindList {
    /**
     * The biz code given here limits both the local and the server page queries.
     */
    public MyRecvRemindList(String pBizCode, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pBizCode, pHttpService, pDbService);
    }

    /**
     * 删除收到的提醒项目
     *
     * @param pRemindID 提醒项目id
     * @return true表示删除成功
     */
    @Override
    public Observable<Boolean> delete(String pRemindID) {
        return super.deleteRemind(pRemindID);
    }

    /**
     * 从本地列表读取我收到的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public Observable<List<IRecvRemind>> getFromDb(final int pStart, final int pCount) {
        return Observable.create(new Observable.OnSubscribe<List<IRecvRemind>>() {
            @Override
            public void call(Subscriber<? super List<IRecvRemind>> pSubscriber) {
                // A null DB result is emitted as a null item, not an error.
                List<IRecvRemind> recvReminds = getFromDbSync(pStart, pCount);

                pSubscriber.onNext(recvReminds);
                pSubscriber.onCompleted();
            }
        });
    }

    /**
     * 从本地列表读取我收到的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public List<IRecvRemind> getFromDbSync(int pStart, int pCount) {
        // Selects the page of local reminds in this biz code whose receiver is the current user;
        // pStart and pCount are passed through unchanged.
        List<RemindEntity> dbEntities = mDbService.getByReceiver(mBizCode, getUid(), pStart, pCount);
        List<IRecvRemind> recvReminds = null;
        // Null from the DB yields null, while an empty list yields an empty list.
        if (dbEntities == null) {
            recvReminds = null;
        } else {
            recvReminds = new ArrayList<>();
            for (RemindEntity entity : dbEntities
                    ) {
                RemindBean bean = RemindDataConverter.getFromEntity(entity);
                IRecvRemind remind = new RecvRemind(bean, mHttpService, mDbService);
                recvReminds.add(remind);
            }
        }

        return recvReminds;
    }

    /**
     * 从本地列表读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    @Override
    public Observable<IRecvRemind> getFromDb(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<IRecvRemind>() {
            @Override
            public void call(Subscriber<? super IRecvRemind> pSubscriber) {

                IRecvRemind remind = getFromDbSync(pRemindID);

                pSubscriber.onNext(remind);
                pSubscriber.onCompleted();
            }
        });
    }

    /**
     * 从本地列表读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    @Override
    public IRecvRemind getFromDbSync(String pRemindID) {
        // Looks up by remind ID only, so a stored remind with that ID is returned whether or not
        // the current user is its receiver.
        RemindEntity entity = mDbService.get(pRemindID);
        RecvRemind remind = null;
        if (entity == null) {
            remind = null;
        } else {
            // Converts the stored entity back to a bean, the input RecvRemind takes on every path.
            RemindBean bean = RemindDataConverter.getFromEntity(entity);
            remind = new RecvRemind(bean, mHttpService, mDbService);
        }

        return remind;
    }

    /**
     * 从服务器列表读取我收到的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public Observable<List<IRecvRemind>> getFromServer(final int pStart, final int pCount) {
        return Observable.create(new Observable.OnSubscribe<List<IRecvRemind>>() {
            @Override
            public void call(Subscriber<? super List<IRecvRemind>> pSubscriber) {
                try {
                    // Any exception from the page read reaches onError; a null page is emitted as
                    // a null item.
                    List<IRecvRemind> remindList = getFromServerSync(pStart, pCount);

                    pSubscriber.onNext(remindList);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }

            }
        });
    }

    /**
     * 从服务器列表读取我收到的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public List<IRecvRemind> getFromServerSync(int pStart, int pCount) throws Exception {
        // The server page is chosen by biz code only, with pStart and pCount passed straight
        // through.
        List<RemindBean> beans = mHttpService.getReceived(mBizCode, pStart, pCount);
        List<IRecvRemind> recvReminds = null;
        if (beans == null) {
            recvReminds = null;
        } else {
            recvReminds = new ArrayList<>();
            // Each bean is wrapped as it arrives, with no conversion step and no DB write, so
            // every server bean appears in the result and the local list is not refreshed by this
            // call.
            for (RemindBean bean : beans
                    ) {
                IRecvRemind remind = new RecvRemind(bean, mHttpService, mDbService);
                recvReminds.add(remind);
            }
        }

        return recvReminds;
    }

    /**
     * 从服务器读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    @Override
    public Observable<IRecvRemind> getFromServer(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<IRecvRemind>() {
            @Override
            public void call(Subscriber<? super IRecvRemind> pSubscriber) {

                try {
                    // getFromServerSync declares only DaoException, the type caught here.
                    IRecvRemind remind = getFromServerSync(pRemindID);

                    pSubscriber.onNext(remind);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }

            }
        });
    }

    /**
     * 从服务器读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    @Override
    public IRecvRemind getFromServerSync(String pRemindID) throws DaoException {
        RecvRemind remind = null;

        // The bean is cached and wrapped only when it exists and converts to an entity; otherwise
        // null is returned and the DB is untouched.
        RemindBean bean = mHttpService.get(pRemindID);

        if (bean != null) {
            RemindEntity entity = RemindDataConverter.getFromBean(bean);

            if (entity != null) {
                // Saving before wrapping means a later getFromDbSync with this ID finds the
                // remind.
                mDbService.saveOrUpdate(entity);

                remind = new RecvRemind(bean, mHttpService, mDbService);
            }
        }

        return remind;
    }
}
