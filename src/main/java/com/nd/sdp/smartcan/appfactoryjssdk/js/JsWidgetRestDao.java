package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public abstract class JsWidgetRestDao<T> extends RestDao<T> {

    private static volatile JsWidgetRestDao<String> mWidgetRestDao;

    public JsWidgetRestDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static JsWidgetRestDao<String> instance() {
        if (mWidgetRestDao == null) {
            synchronized (AppFactory.class) {
                if (mWidgetRestDao == null) {
                    mWidgetRestDao = new JsWidgetRestDao<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        protected String getResourceUri() {
                            return "";
                        }
                    };
                }
            }
        }
        return mWidgetRestDao;
    }

    /**
     * post 请求
     * ---只限js接口调用使用---
     *
     * @param uri         uri
     * @param data        postbody
     * @param param       请求参数
     * @param returnClass 请求返回类型class
     * @param options     options param，如 _maf_no_authorization
     * @return （此处返回String）
     * @throws DaoException Rest请求失败exception
     */
    public <R> R postByUri(String uri, Map<String, Object> data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {
        return post(uri, data, param, returnClass, options);
    }

    /**
     * get 请求<br>
     * ---只限js接口调用使用---
     *
     * @param uri         uri
     * @param param       请求参数
     * @param returnClass 请求返回类型class
     * @param options     options param，如 _maf_no_authorization
     * @return （此处返回String）
     * @throws DaoException Rest请求失败exception
     */
    public <R> R getByUri(String uri, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {
        return get(uri, param, returnClass, options);
    }

    /**
     * put 请求<br>
     * ---只限js接口调用使用---
     *
     * @param uri         uri
     * @param param       请求参数
     * @param data        body字段
     * @param returnClass 请求返回类型class
     * @param options     options param，如 _maf_no_authorization
     * @return （此处返回String）
     * @throws DaoException Rest请求失败exception
     */
    public <R> R putByUri(String uri, Map<String, Object> data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {
        return put(uri, data, param, returnClass, options);
    }

    /**
     * patch 请求<br>
     * ---只限js接口调用使用---
     *
     * @param uri         uri
     * @param param       请求参数
     * @param data        body字段
     * @param returnClass 请求返回类型class
     * @param options     options param，如 _maf_no_authorization
     * @return （此处返回String）
     * @throws DaoException Rest请求失败exception
     */
    public <R> R patchByUri(String uri, Map<String, Object> data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {
        return patch(uri, data, param, returnClass, options);
    }

    /**
     * delete 请求<br>
     * ---只限js接口调用使用---
     *
     * @param uri         uri
     * @param param       请求参数
     * @param returnClass 请求返回类型class
     * @param options     options param，如 _maf_no_authorization
     * @return （此处返回String）
     * @throws DaoException Rest请求失败exception
     */
    public <R> R deleteByUri(String uri, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {
        return delete(uri, param, returnClass, options);
    }
}
