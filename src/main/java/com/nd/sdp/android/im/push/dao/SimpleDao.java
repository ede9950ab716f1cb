/*
 * Base for REST data access. A subclass supplies the resource URI. Each of get, post, patch, put
 * and delete opens a new ClientResource on that URI and converts the reply into the class bound to
 * the type parameter. A ResourceException is logged with the URI and rethrown as a DaoException.
 */
package com.nd.sdp.android.im.push.dao;

import android.util.Log;

import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

public abstract class SimpleDao<T> {

    public SimpleDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取泛型参数对应的实体类
     * @return 实体类
     */
    private Class<T> getEntityClass() {
        // Passes the runtime subclass, not SimpleDao itself, so the entity class comes from the
        // concrete subclass's type argument.
        Class clazz = this.getClass();
        return ReflectUtils.getTypicalClass(clazz);
    }

    /**
     * RestGet方法
     * @return 资源
     * @throws DaoException 数据操作异常
     */
    public T get() throws DaoException {
        // A new ClientResource is made on every call, so getResourceUri is read again each time
        // and no client state carries over between calls.
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.get(getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }
    /**
     * RestPost方法
     * @return 资源
     * @throws DaoException 数据操作异常
     */
    public T post(Object object) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.post(object, getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }
    /**
     * RestPatch方法
     * @return 资源
     * @throws DaoException 数据操作异常
     */
    public T patch(Object object) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.patch(object, getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }
    /**
     * RestPut方法
     * @return 资源
     * @throws DaoException 数据操作异常
     */
    public T put(Object object) throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            return clientResource.put(object, getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }
    /**
     * RestDelete方法
     * @throws DaoException 数据操作异常
     */
    public void delete() throws DaoException {
        ClientResource clientResource = new ClientResource(getResourceUri());
        try {
            // The reply is still read against the entity class, but nothing is returned to the
            // caller.
            clientResource.delete(getEntityClass());
        } catch (ResourceException e) {
            throw toDaoException(e);
        }
    }
    /**
     * 转换为dao异常
     */
    private DaoException toDaoException(ResourceException e) {
        // Calls getResourceUri again, so the logged URI is the one current when the failure is
        // handled.
        Log.w(getClass().getSimpleName(), getResourceUri());
        e.printStackTrace();
        // Every REST method throws what this returns, so callers only ever see DaoException for a
        // failed request.
        return new DaoException(e);
    }

    /**
     * Exposes the protected subclass URI to outside callers.
     */
    public String getUri()  {
        return  getResourceUri() ;
    }
    /**
     * 子类提供的资源
     * @return 资源
     */
    protected abstract  String  getResourceUri() ;
}
