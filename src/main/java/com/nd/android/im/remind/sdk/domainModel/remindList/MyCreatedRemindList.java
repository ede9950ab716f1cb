/*
 * Implements the list of reminds created by the current user on top of the shared HTTP and DB
 * services. Local reads query the DB by biz code, with the user ID from getUid as sender. Server
 * reads fetch by biz code or remind ID and write each converted result into the DB before wrapping
 * it as a CreatedRemind. Each Observable method wraps its Sync counterpart in a cold Observable,
 * so the work runs again on every subscription. Creation posts the parameters, re-reads the new
 * remind from the server and caches it locally.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.CreateRemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.android.im.remind.sdk.domainModel.remind.CreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MyCreatedRemindList extends BaseRemindList implements ICreatedRemindList {

    public MyCreatedRemindList(String pBizID, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pBizID, pHttpService, pDbService);
    }

    /**
     * 新增一个提醒
     *
     * @param pParam 参数
     * @return 已新增的提醒
     */
    @Override
    public Observable<ICreatedRemind> createRemind(final CreateRemindParam pParam) {
        // Validation runs eagerly when createRemind is called, not on subscription; for example a
        // param with sender 0 yields an Observable that fails at once with
        // IllegalArgumentException and sends no request.
        if (TextUtils.isEmpty(pParam.getBizCode())
                || TextUtils.isEmpty(pParam.getBizOrderNo())
                || pParam.getSender() <= 0
                || pParam.getRecver() <= 0
                || pParam.getModalities() == null
                || pParam.getModalities().size() <= 0
                || TextUtils.isEmpty(pParam.getTitle())
                || pParam.getContents() == null
                || pParam.getContents().size() <= 0
                || pParam.getStrategies() == null
                || pParam.getStrategies().size() <= 0) {
            return Observable.error(new IllegalArgumentException("create remind error with invalid argument"));
        }

        // Each subscription repeats the create request, so subscribing twice creates two reminds.
        return Observable.create(new Observable.OnSubscribe<ICreatedRemind>() {
            @Override
            public void call(Subscriber<? super ICreatedRemind> pSubscriber) {

                try {
                    CreateRemindBean bean = new CreateRemindBean();
                    bean.setBizCode(pParam.getBizCode());
                    bean.setBizOrderNo(pParam.getBizOrderNo());
                    bean.setSender(pParam.getSender());
                    bean.setReceiver(pParam.getRecver());
                    bean.setRemindType(pParam.getModalities());
                    bean.setTitle(pParam.getTitle());
                    bean.setContents(pParam.getContents());
                    bean.setStrategies(pParam.getStrategies());

                    // create yields only the new remind's ID, so the full remind is fetched again
                    // with get before it is stored and wrapped; any exception from these steps
                    // goes to onError and nothing is emitted.
                    RemindResult result = mHttpService.create(bean);

                    RemindBean newBean = mHttpService.get(result.getRemindID());

                    RemindEntity entity = RemindDataConverter.getFromBean(newBean);

                    // The server copy is saved locally before emitting, so a following getFromDb
                    // with this ID can find it.
                    mDbService.saveOrUpdate(entity);

                    CreatedRemind remind = new CreatedRemind(newBean, mHttpService, mDbService);

                    pSubscriber.onNext(remind);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }

            }
        });

    }

    /**
     * 删除自己发出去的提醒项目
     *
     * @param pRemindID 提醒项目id
     * @return true表示删除成功
     */
    @Override
    public Observable<Boolean> delete(String pRemindID) {
        // Shares the server-then-local delete with MyRecvRemindList.
        return super.deleteRemind(pRemindID);
    }

    /**
     * 从本地列表读取我已创建建的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public Observable<List<ICreatedRemind>> getFromDb(final int pStart, final int pCount) {
        return Observable.create(new Observable.OnSubscribe<List<ICreatedRemind>>() {
            @Override
            public void call(Subscriber<? super List<ICreatedRemind>> pSubscriber) {

                // A null result from the DB is emitted as a null item rather than an error.
                List<ICreatedRemind> remindList = getFromDbSync(pStart, pCount);

                pSubscriber.onNext(remindList);
                pSubscriber.onCompleted();

            }
        });
    }

    /**
     * 从本地列表读取我已创建建的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public List<ICreatedRemind> getFromDbSync(int pStart, int pCount) {
        // Reads the page of local reminds in this biz code whose sender is the current user;
        // pStart and pCount are passed through unchanged to the DB service.
        List<RemindEntity> entities = mDbService.getBySender(mBizCode, getUid(), pStart, pCount);
        List<ICreatedRemind> reminds = null;
        // A null entity list yields null, not an empty list, so callers must check for both.
        if (entities == null) {
            reminds = null;
        } else {
            reminds = new ArrayList<>();
            for (RemindEntity entity : entities
                    ) {
                RemindBean bean = RemindDataConverter.getFromEntity(entity);
                ICreatedRemind remind = new CreatedRemind(bean, mHttpService, mDbService);
                reminds.add(remind);
            }
        }

        return reminds;
    }

    /**
     * 从本地列表读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    @Override
    public Observable<ICreatedRemind> getFromDb(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<ICreatedRemind>() {
            @Override
            public void call(Subscriber<? super ICreatedRemind> pSubscriber) {

                ICreatedRemind remind = getFromDbSync(pRemindID);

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
    public ICreatedRemind getFromDbSync(String pRemindID) {
        // Looks up by remind ID alone, without checking biz code or sender, so any stored remind
        // with that ID is returned.
        RemindEntity entity = mDbService.get(pRemindID);
        CreatedRemind remind = null;
        if (entity == null) {
            remind = null;
        } else {
            // The entity is converted back to a bean so CreatedRemind gets the same input type as
            // on the server path.
            RemindBean bean = RemindDataConverter.getFromEntity(entity);
            remind = new CreatedRemind(bean, mHttpService, mDbService);
        }

        return remind;
    }

    /**
     * 从服务器列表读取我已创建建的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public Observable<List<ICreatedRemind>> getFromServer(final int pStart, final int pCount) {
        return Observable.create(new Observable.OnSubscribe<List<ICreatedRemind>>() {
            @Override
            public void call(Subscriber<? super List<ICreatedRemind>> pSubscriber) {

                try {
                    // Any exception from the page read, including HTTP errors, reaches onError; a
                    // null page is emitted as a null item.
                    List<ICreatedRemind> remindList = getFromServerSync(pStart, pCount);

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
     * 从服务器列表读取我已创建建的提醒
     *
     * @param pStart 起始位置
     * @param pCount 读取个数
     * @return 提醒列表
     */
    @Override
    public List<ICreatedRemind> getFromServerSync(int pStart, int pCount) throws Exception {
        // The server page is selected by biz code only; pStart and pCount go straight to the HTTP
        // call.
        List<RemindBean> beans = mHttpService.getCreated(mBizCode, pStart, pCount);
        List<ICreatedRemind> reminds = null;
        if (beans == null) {
            reminds = null;
        } else {
            reminds = new ArrayList<>();
            for (RemindBean bean : beans
                    ) {
                RemindEntity entity = RemindDataConverter.getFromBean(bean);
                // Beans that fail to convert are neither cached nor returned, so the result can be
                // shorter than the server page: 10 beans with 2 failing give 8 reminds.
                if (entity == null) {
                    continue;
                }

                // Each remind is written to the DB as it is read, refreshing the local copy that
                // getFromDbSync pages through.
                mDbService.saveOrUpdate(entity);

                // The wrapper is built from the server bean, not the converted entity, and shares
                // this list's services.
                ICreatedRemind remind = new CreatedRemind(bean, mHttpService, mDbService);
                reminds.add(remind);
            }
        }

        return reminds;
    }

    /**
     * 从服务器读取单个提醒
     *
     * @param pRemindID 提醒id
     * @return 提醒对象
     */
    @Override
    public Observable<ICreatedRemind> getFromServer(final String pRemindID) {

        return Observable.create(new Observable.OnSubscribe<ICreatedRemind>() {
            @Override
            public void call(Subscriber<? super ICreatedRemind> pSubscriber) {

                try {
                    ICreatedRemind remind = getFromServerSync(pRemindID);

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
    public ICreatedRemind getFromServerSync(String pRemindID) throws DaoException {
        CreatedRemind remind = null;

        // Returns null when the server has no bean or it does not convert; only a converted bean
        // is cached and wrapped.
        RemindBean bean = mHttpService.get(pRemindID);

        if (bean != null) {
            RemindEntity entity = RemindDataConverter.getFromBean(bean);

            if (entity != null) {
                mDbService.saveOrUpdate(entity);

                remind = new CreatedRemind(bean, mHttpService, mDbService);
            }
        }

        return remind;
    }
}
