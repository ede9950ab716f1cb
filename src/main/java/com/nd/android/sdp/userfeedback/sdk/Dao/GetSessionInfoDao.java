/*
 * Requests the session data needed for photo upload with a GET on the server's "/cs/sessions"
 * resource, and maps the reply onto a PhotoSession.
 */
package com.nd.android.sdp.userfeedback.sdk.Dao;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.http.PhotoSession;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取sessioniId的Dao
 */

public class GetSessionInfoDao extends RestDao<PhotoSession> {
    public GetSessionInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return Feedback.instance.getServer() + "/cs/sessions";
    }

    public PhotoSession get() throws DaoException {
        // Passes null instead of a parameter map, and any request failure surfaces as
        // DaoException.
        return super.get(getResourceUri(), null, PhotoSession.class);
    }
}
