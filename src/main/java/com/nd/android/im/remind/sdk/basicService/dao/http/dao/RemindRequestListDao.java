/*
 * Lists the authorization requests received for one business code, using GET calls built on
 * getResourceUri. get asks for /tasks/received?biz={code} with no paging, and getByPage adds
 * offset and limit parameters. Both read the response as a RemindRequestListBean.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestListBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class RemindRequestListDao extends BaseRemindDao<RemindRequestListBean> {
    private String mBiz = "";

    public RemindRequestListDao(String pBiz) {
        mBiz = pBiz;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RemindRequestListBean get() throws DaoException {
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("/tasks/received?biz=");
        builder.append(mBiz);
        return get(builder.toString(), null, RemindRequestListBean.class);
    }

    /**
     * Both numbers are appended as given with no range check, and biz is not encoded; for example,
     * biz im, offset 20 and limit 10 give <resource>/tasks/received?biz=im&offset=20&limit=10.
     */
    public RemindRequestListBean getByPage(int pOffset, int pLimit) throws DaoException {
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("/tasks/received?biz=");
        builder.append(mBiz);
        builder.append("&offset=");
        builder.append(pOffset);
        builder.append("&limit=");
        builder.append(pLimit);
        return get(builder.toString(), null, RemindRequestListBean.class);
    }
}
