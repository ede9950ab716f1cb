/*
 * Abstract base for REST-style DAOs over an entity type T. Subclasses implement get, post, put,
 * patch and delete, each in a String-returning form and a form that maps the response to a
 * caller-given class R. The base holds an optional object id and can recover T's Class from the
 * subclass declaration.
 */
package com.nd.smartcan.frame.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * HTTP通用DAO，继承该DAO可以实现固化的对应REST协议增删改查操作
 * @param <T> 业务对象类型，必须是POJO
 */
public abstract class HttpBaseDao<T> {
    /**
     * Null after the no-argument constructor until setObjId is called.
     */
    private String mObjId;

    public HttpBaseDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HttpBaseDao(String strObjID) {
        mObjId = strObjID;
    }

    public String getObjId() {
        return mObjId;
    }

    public void setObjId(String strObjID) {
        mObjId = strObjID;
    }

    /**
     * Reads the first type argument of the runtime class's direct generic superclass, so class
     * UserDao extends HttpBaseDao<User> yields User.class. A class that extends UserDao, or one
     * that leaves T as a type variable, makes one of the casts fail with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getEntityClass() {
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];

        return entityClass;
    }

    public abstract T get(Map<String, Object> mapParams) throws DaoException;
    protected abstract <R> R get(String uri, Map<String, Object> mapParams, Class<R> classObject) throws DaoException;

    public abstract String post(T data, Map<String, Object> urlParamsMapper) throws DaoException;
    public abstract <R> R post(T data, Map<String, Object> urlParamsMapper, Class<R> classObject) throws DaoException;

    public abstract String put(T data, Map<String, Object> urlParamsMapper) throws DaoException;
    public abstract <R> R put(T data, Map<String, Object> urlParamsMapper, Class<R> classObject) throws DaoException;

    public abstract String patch(Map<String, Object> urlParamsMapper, Map<String, Object> mapPatchParams) throws DaoException;
    public abstract <R> R patch(Map<String, Object> urlParamsMapper, Map<String, Object> mapPatchParams, Class<R> classObject)
        throws DaoException;

    public abstract String delete(Map<String, Object> urlParamsMapper) throws DaoException;
    public abstract <R> R delete(Map<String, Object> urlParamsMapper, Class<R> classObject) throws DaoException;

}
