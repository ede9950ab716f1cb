/*
 * Wraps the REST calls on one alarm whose ID is fixed at construction. get and delete work on the
 * event path base/events/{id}, while finish and rollback post an operation body to
 * base/events/{id}/actions/react. Both paths are rebuilt on each call from getResourceUri, and the
 * inherited RestDao get, post and delete map the replies to AlarmBean or AlarmResult.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.AlarmOperationFinish;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.AlarmOperationRollback;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 操作Alarm的http服务，包括获取、删除、完成、重开
 * 和AlarmListDao的区别在于,AlarmDao会在构造时提供AlarmID，该ID标识了当前的操作类管理的AlarmID
 */
public class AlarmDao extends BaseRemindDao<AlarmBean>{
    /**
     * Appended as-is into every path; a null passed to the constructor would appear in the URL as
     * the text null.
     */
    private String mAlarmID = "";
    public AlarmDao(String pAlarmID)
    {
        super();
        mAlarmID = pAlarmID;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AlarmBean get() throws DaoException {
        return get(getEventUri().toString(),null,AlarmBean.class);
    }

    /**
     * finish and rollback share one path and differ only in the operation object posted as the
     * body.
     */
    public AlarmResult finish() throws DaoException {
        AlarmOperationFinish operation = new AlarmOperationFinish();
        return post (getOperationUri().toString(),operation,null,AlarmResult.class);
    }

    public AlarmResult rollback() throws DaoException {
        AlarmOperationRollback rollback = new AlarmOperationRollback();
        return  post(getOperationUri().toString(),rollback,null,AlarmResult.class);
    }

    public AlarmResult delete() throws DaoException {
        return delete(getEventUri().toString(),null,AlarmResult.class);
    }

    /**
     * For ID a1 this yields base/events/a1/actions/react.
     */
    private StringBuilder getOperationUri()
    {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/events/").append(mAlarmID).append("/actions/react");
        return uriBuilder;
    }

    private StringBuilder getEventUri()
    {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/events/").append(mAlarmID);
        return uriBuilder;
    }
}
