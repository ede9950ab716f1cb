/*
 * Implements the reminder-request HTTP service. The paged list goes through a list DAO bound to
 * pBiz. The single-request fetch, accept and refuse calls each build a new DAO bound to the
 * request ID. Their results and any DaoException pass straight to the caller, and no state is
 * shared between calls.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.RemindRequestDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.RemindRequestListDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestListBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindRequestResult;
import com.nd.android.im.remind.sdk.enumConst.RemindAuthStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class RemindRequestHttpServiceImpl implements IRemindRequestHttpService {
    public RemindRequestHttpServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RemindRequestListBean getRequestList(String pBiz) throws DaoException {
        RemindRequestListBean bean = new RemindRequestListBean();

        RemindRequestBean requestBean1 = new RemindRequestBean();
        requestBean1.setSender(1111l);
        requestBean1.setReceiver(2222l);
        requestBean1.setRemindID("asdfasdfas");
        requestBean1.setTitle("this is first Request");
        requestBean1.setAuthStatus(RemindAuthStatus.UnAuthorize.getValue());
        requestBean1.setCreateTime(System.currentTimeMillis());
        bean.getItems().add(requestBean1);

        RemindRequestBean requestBean2 = new RemindRequestBean();
        requestBean2.setSender(1111l);
        requestBean2.setReceiver(2222l);
        requestBean2.setRemindID("weasdfsdfasdf");
        requestBean2.setTitle("this is second Request");
        requestBean2.setAuthStatus(RemindAuthStatus.UnAuthorize.getValue());
        requestBean2.setCreateTime(System.currentTimeMillis());
        bean.getItems().add(requestBean2);

        return bean;
    }

    /**
     * pBiz is fixed in the DAO constructor, while offset and limit are forwarded per call as
     * given.
     */
    @Override
    public RemindRequestListBean getRequestListByPage(String pBiz, int pOffset, int pLimit) throws DaoException {
        RemindRequestListDao dao = new RemindRequestListDao(pBiz);
        return dao.getByPage(pOffset, pLimit);
    }

    @Override
    public RemindRequestBean getRequest(String pRequestID) throws DaoException {
        RemindRequestDao dao = new RemindRequestDao(pRequestID);
        return dao.get();
    }

    /**
     * Accept and refuse return a RemindRequestResult whose ID is read from the task_id key.
     */
    @Override
    public RemindRequestResult AcceptRequest(String pRequestID) throws DaoException {
        RemindRequestDao dao = new RemindRequestDao(pRequestID);
        return dao.accept();
    }

    @Override
    public RemindRequestResult RefuseRequest(String pRequestID) throws DaoException {
        RemindRequestDao dao = new RemindRequestDao(pRequestID);
        return dao.refuse();
    }
}
