/*
 * Wraps one authorization request, named by the ID passed to the constructor, as HTTP calls built
 * on getResourceUri from BaseRemindDao. get fetches the request at /tasks/{id} into a
 * RemindRequestBean. accept and refuse both go through operate, which posts an accept or refuse
 * operation body to /tasks/{id}/actions/authorize and reads back a RemindRequestResult.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindRequestOperation;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindRequestOperationAccept;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindRequestOperationRefuse;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindRequestResult;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 提醒授权资源相关操作Dao 如：通过、拒绝授权请求
 */
public class RemindRequestDao extends BaseRemindDao<RemindRequestResult> {
    /**
     * Appended into every path without encoding; the empty default lasts only until the
     * constructor assigns it, and a null argument would be appended as the text null.
     */
    private String mRequestID = "";

    public RemindRequestDao(String pRequestID) {
        mRequestID = pRequestID;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RemindRequestBean get() throws DaoException {
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("/tasks/");
        builder.append(mRequestID);
        return get(builder.toString(), null, RemindRequestBean.class);
    }

    public RemindRequestResult accept() throws DaoException {
        RemindRequestOperationAccept request = new RemindRequestOperationAccept();
        return operate(request);
    }

    public RemindRequestResult refuse() throws DaoException {
        RemindRequestOperationRefuse request = new RemindRequestOperationRefuse();
        return operate(request);
    }

    /**
     * accept and refuse differ only in the body object they pass; for example, ID t1 posts to
     * <resource>/tasks/t1/actions/authorize.
     */
    private RemindRequestResult operate(RemindRequestOperation pOperation)
            throws DaoException {
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("/tasks/" + mRequestID + "/actions/authorize");
        return post(builder.toString(), pOperation, null, RemindRequestResult.class);
    }
}
