/*
 * REST DAO that posts a TokenRequestEntity to the feedback server's "/cs/tokens" resource and
 * returns the response body as a String.
 */
package com.nd.android.sdp.userfeedback.sdk.Dao;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.cshelper.TokenRequestEntity;

public class GetTokenDao extends RestDao<String> {

    public GetTokenDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The server base is read from Feedback.instance on every call.
        return Feedback.instance.getServer() + "/cs/tokens";
    }

    public String getToken(TokenRequestEntity requestEntity) throws DaoException{
        // Any DaoException from the request passes straight to the caller.
        return super.post(getResourceUri(), requestEntity, null, String.class);
    }
}
