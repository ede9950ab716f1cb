package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestListBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindRequestResult;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;

/**
 * remind发送请求http服务定义
 */
public interface IRemindRequestHttpService extends Serializable{

    /**
     * 获取发送的请求列表
     * @param pReqType
     * @return
     * @throws DaoException
     */
    public RemindRequestListBean getRequestList(String pReqType) throws DaoException;

    /**
     * 获取发送的请求列表（分页）
     * @param pReqType
     * @param pOffset
     * @param pLimit
     * @return
     * @throws DaoException
     */
    public RemindRequestListBean getRequestListByPage(String pReqType,int pOffset,int pLimit) throws DaoException;

    /**
     * 获取指定的请求
     * @param pReqID
     * @return
     * @throws DaoException
     */
    public RemindRequestBean getRequest(String pReqID) throws DaoException;

    /**接受指定的请求*/
    public RemindRequestResult AcceptRequest(String pReqID) throws DaoException;

    /**拒绝指定的请求*/
    public RemindRequestResult RefuseRequest(String pReqID) throws DaoException;
}
