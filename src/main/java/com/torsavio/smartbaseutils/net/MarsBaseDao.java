/*
 * Base DAO that calls a single REST resource URI and maps each reply into the entity type the
 * subclass binds to Resp. Subclasses supply getResourceUri and doNet. The get, post, patch, put
 * and delete helpers each build a new client, resolve the entity class by reflection and turn a
 * ResourceException into a DaoException. getObservable wraps doNet into an Rx stream that does its
 * work on the IO scheduler and delivers results on the Android main thread.
 */
package com.torsavio.smartbaseutils.net;

import android.util.Log;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 基础处理类, 基于智能平台RESTful协议,进行数据访问
 */
public abstract class MarsBaseDao<Resp extends MarsNetEntity, Req> extends RestDao<Resp> {

    /**
     * Runs one request for the given Req. getObservable calls it again on every subscription and
     * on every retry.
     */
    protected abstract Resp doNet(Req request) throws DaoException;

    @Override
    protected abstract String getResourceUri();


    /**
     * 模拟定时器轮询请求
     */
    public Observable<Resp> getObservableByPolling(int millisecond, final Req request) {

        // interval emits its first tick after one full period, so with 500 ms the first request
        // starts at 500 ms. flatMap merges the inner streams, so a request slower than the period
        // overlaps the next one.
        return Observable.interval(millisecond, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<Resp>>() {
            @Override
            public Observable<Resp> call(Long aLong) {
                return getObservable(request);
            }
        });
    }

    /**
     * 发送请求
     *
     * @param request 自定义请求
     */
    public Observable<Resp> getObservable(final Req request) {

        // Because doNet runs inside OnSubscribe, each re-subscription by retry sends the request
        // again. This happens whenever the Retry predicate accepts the error.
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            @Override
            public void call(Subscriber<? super Resp> subscriber) {
                try {
                    Logger.d("BaseDao", "doNet : " + getResourceUri());

                    Resp response = doNet(request);
                    subscriber.onNext(response);

                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过泛型父类获取响应实体类型
     */
    protected Class<Resp> getTargetClass() {
        // Walks up until a superclass is written with type arguments, so a subclass of a concrete
        // DAO still works. For FooDao extends MarsBaseDao<FooResp, FooReq>, sType is
        // MarsBaseDao<FooResp, FooReq> and the result is FooResp.
        Class clz = getClass();
        Type sType = clz.getGenericSuperclass();
        while (sType instanceof Class) {
            clz = clz.getSuperclass();
            sType = clz.getGenericSuperclass();
            if (clz.equals(Object.class)) {
                break;
            }
        }
        // The first type argument must be a concrete class somewhere in the chain, because a type
        // variable fails this cast.
        Class reType = (Class<Resp>) (((ParameterizedType) sType).getActualTypeArguments()[0]);
        return reType;

    }

    /**
     * A fresh client per call means the headers from constructHeadList are read again for every
     * request.
     */
    private ClientResource getClientResource() {
        ClientResource client = new ClientResource(getResourceUri());
        // A null return means no extra headers are added.
        if (constructHeadList() != null) {
            client.addHeader(constructHeadList());
        }
        return client;
    }

    /**
     * 请求头列表，子类可覆写
     *
     * @return headers list
     */
    public List<Header> constructHeadList() {
        return null;
    }

    public Resp get() throws DaoException {
        ClientResource client = getClientResource();
        try {
            return client.get(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public Resp post(Object data) throws DaoException {
        ClientResource client = getClientResource();
        try {

            Resp result = client.post(data, getTargetClass());
            return result;
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public Resp patch(Object data) throws DaoException {
        ClientResource client = getClientResource();
        try {
            return client.patch(data, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public Resp put(Object data) throws DaoException {
        ClientResource client = getClientResource();
        try {
            return client.put(data, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    public Resp delete() throws DaoException {
        ClientResource client = getClientResource();
        try {
            return client.delete(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
    }

    /**
     * Logs the failing URI under the subclass name and keeps the ResourceException as the cause.
     */
    private DaoException processError(ResourceException e) {
        Log.w(getClass().getSimpleName(), getResourceUri());
        e.printStackTrace();
        DaoException daoException = new DaoException(e);
        return daoException;
    }

    public String getUri() {
        return getResourceUri();
    }

}
