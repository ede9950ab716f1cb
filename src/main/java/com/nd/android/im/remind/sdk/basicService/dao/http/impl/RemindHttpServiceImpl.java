/*
 * Implements the reminder HTTP service as thin delegation. Calls on one reminder build a DAO bound
 * to its ID, while create and the two list queries use a list DAO. Every method makes a fresh DAO,
 * keeps no state, and lets DaoException pass to the caller; for the list queries, any Exception
 * passes. The list queries unwrap the returned bean list into its items.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.RemindDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.RemindListDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.CreateRemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBeanList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class RemindHttpServiceImpl implements IRemindHttpService {

    public RemindHttpServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RemindResult finish(String pRemindID) throws DaoException {
        RemindDao dao = new RemindDao(pRemindID);
        return dao.finish();
    }

    @Override
    public RemindResult rollback(String pRemindID) throws DaoException {
        RemindDao dao = new RemindDao(pRemindID);
        return dao.rollback();
    }

    @Override
    public RemindBean get(String pRemindID) throws DaoException {
        RemindDao dao = new RemindDao(pRemindID);
        return dao.get();
    }

    @Override
    public RemindResult delete(String pRemindID) throws DaoException {
        RemindDao dao = new RemindDao(pRemindID);
        return dao.delete();
    }

    /**
     * Title, contents and strategies are forwarded unchanged. The reminder ID is given only to the
     * DAO constructor.
     */
    @Override
    public RemindResult modify(String pRemindID, String pTitle, List<BaseAlarmContent> pContents,
                               List<BaseRemindStrategy> pStrategies) throws DaoException {
        RemindDao dao = new RemindDao(pRemindID);
        return dao.modify(pTitle, pContents, pStrategies);
    }

    /**
     * Creation has no reminder ID yet, so it goes through the list DAO with the full bean. The ID
     * read from reminder_id comes back in the RemindResult.
     */
    @Override
    public RemindResult create(CreateRemindBean pBean) throws DaoException {
        RemindListDao dao = new RemindListDao();
        return dao.create(pBean);
    }

    @Override
    public RemindResult pause(String pRemindID) throws DaoException {
        RemindDao dao = new RemindDao(pRemindID);
        return dao.pause();
    }

    @Override
    public RemindResult restart(String pRemindID) throws DaoException {
        RemindDao dao = new RemindDao(pRemindID);
        return dao.restart();
    }

    /**
     * A null bean list from the DAO becomes a null return, not an empty list, so callers must
     * check for null. A non-null list yields its getItems() value as is.
     */
    @Override
    public List<RemindBean> getCreated(String pBizID, int pOffset, int pLimit) throws Exception {
        RemindListDao dao = new RemindListDao();
        RemindBeanList beanList = dao.getCreated(pBizID, pOffset, pLimit);
        return beanList == null ? null : beanList.getItems();
    }

    /**
     * Same null handling as getCreated, applied to the received list for pBizID.
     */
    @Override
    public List<RemindBean> getReceived(String pBizID, int pOffset, int pLimit) throws Exception {
        RemindListDao dao = new RemindListDao();
        RemindBeanList beanList = dao.getReceived(pBizID, pOffset, pLimit);
        return beanList == null ? null : beanList.getItems();
    }
}
