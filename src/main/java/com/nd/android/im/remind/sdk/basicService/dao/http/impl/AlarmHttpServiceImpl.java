/*
 * Implements the alarm HTTP service by plain delegation. Each method builds a new DAO, either a
 * list DAO or one bound to a single event ID, and runs one request. It returns that request's
 * result unchanged and lets any DaoException reach the caller. No fields are kept, so no call
 * depends on an earlier one having run.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.AlarmDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.AlarmListDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class AlarmHttpServiceImpl implements IAlarmHttpService {

    public AlarmHttpServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * The two created-list overloads differ only in whether a status filter is forwarded. Offset
     * and limit go to the DAO as given.
     */
    @Override
    public AlarmBeanList getCreatedList(String pBiz, String pStatus, int pOffset, int pLimit) throws DaoException {
        AlarmListDao dao = new AlarmListDao();
        return dao.getCreatedList(pBiz, pStatus, pOffset, pLimit);
    }

    @Override
    public AlarmBeanList getCreatedList(String pBiz, int pOffset, int pLimit) throws DaoException {
        AlarmListDao dao = new AlarmListDao();
        return dao.getCreatedList(pBiz, pOffset, pLimit);
    }

    /**
     * The last-update time arrives as a long and is turned into a string by TimeUtils before the
     * DAO sees it, so the wire format is set there.
     */
    @Override
    public AlarmBeanList getReceivedList(int pOffset, int pLimit, long pLastUpdateTime) throws DaoException {
        AlarmListDao dao = new AlarmListDao();
        return dao.getReceivedList(pOffset, pLimit, TimeUtils.getTimeString(pLastUpdateTime));
    }

    /**
     * Detail, finish, rollback and delete all bind the DAO to the event ID at construction, so the
     * ID is not passed again to the call itself.
     */
    @Override
    public AlarmBean getDetail(String pEventID) throws DaoException {
        AlarmDao dao = new AlarmDao(pEventID);
        return dao.get();
    }

    @Override
    public AlarmResult finish(String pEventID) throws DaoException {
        AlarmDao dao = new AlarmDao(pEventID);
        return dao.finish();
    }

    @Override
    public AlarmResult rollback(String pEventID) throws DaoException {
        AlarmDao dao = new AlarmDao(pEventID);
        return dao.rollback();
    }

    @Override
    public AlarmResult delete(String pEventID) throws DaoException {
        AlarmDao dao = new AlarmDao(pEventID);
        return dao.delete();
    }
}
