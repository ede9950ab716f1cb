/*
 * Declares the HTTP operations on alarms: fetching one alarm's detail, paging the created and
 * received lists, and the finish, rollback and delete actions on a single alarm by ID. Each method
 * reports failure through DaoException, and the interface extends Serializable, so its
 * implementations are serializable.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;

/**
 * 收到alarm列表http服务定义
 */
public interface IAlarmHttpService extends Serializable{
    public AlarmBean getDetail(String pAlarmID) throws DaoException;

    /**
     * Overload that adds a status filter; the parameters here come in limit-then-offset order.
     */
    public AlarmBeanList getCreatedList(String pBizCode,String pStatus,int pLimit, int pOffset) throws DaoException;

    public AlarmBeanList getCreatedList(String pBizCode,int pLimit, int pOffset) throws DaoException;

    /**
     * The update time is passed as a long in this declaration.
     */
    public AlarmBeanList getReceivedList(int pLimit, int pOffset,long update_time) throws DaoException;

    public AlarmResult finish(String pAlarmID) throws DaoException;

    public AlarmResult rollback(String pAlarmID) throws DaoException;

    public AlarmResult delete(String pAlarmID) throws DaoException;
}
