/*
 * Declares the HTTP operations on reminders: fetch one by ID, create one from a request bean, page
 * the created and received lists by business code, change state through finish, rollback, pause
 * and restart, delete, and modify title, contents and strategies in one call. Most methods report
 * failure with DaoException, while the two list methods declare plain Exception.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.CreateRemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * 操作alarm提醒http服务
 */
public interface IRemindHttpService extends Serializable{
    /**
     * 获取提醒详情
     * @param pRemindID
     * @return
     * @throws DaoException
     */
    public RemindBean get (String pRemindID) throws DaoException;

    /**
     * The whole create request travels as one bean; the reply comes back as a RemindResult.
     */
    public RemindResult create(CreateRemindBean pCreateReq) throws DaoException;

    /**
     * Parameters come in limit-then-offset order, and the result is a plain list rather than a
     * list bean.
     */
    public List<RemindBean> getCreated(String pBizCode, int pLimit, int pOffset) throws Exception;

    public List<RemindBean> getReceived(String pBizCode, int pLimit, int pOffset) throws Exception;

    public RemindResult finish(String pRemindID) throws DaoException;

    public RemindResult rollback(String pRemindID) throws DaoException;

    public RemindResult pause(String pRemindID) throws DaoException;

    public RemindResult restart(String pRemindID) throws DaoException;

    public RemindResult delete(String pRemindID) throws DaoException;

    /**
     * Takes typed content and strategy lists rather than a prepared request body.
     */
    public RemindResult modify(String pRemindID, String pTitle, List<BaseAlarmContent> pContentList, List<BaseRemindStrategy> pStrategyList) throws DaoException;


}
