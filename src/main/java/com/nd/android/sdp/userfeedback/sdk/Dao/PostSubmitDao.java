/*
 * Sends a filled-in Submit to the feedback server's "/feedback" resource as a POST with no extra
 * request parameters.
 */
package com.nd.android.sdp.userfeedback.sdk.Dao;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.http.Submit;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class PostSubmitDao extends RestDao<Submit> {

    public PostSubmitDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void post(Submit data) throws DaoException {
        // Hands off to the inherited post with an empty parameter map, and a failure is thrown as
        // DaoException.
        post(data, new HashMap<String, Object>());
    }

    @Override
    protected String getResourceUri() {
        return Feedback.instance.getServer() + "/feedback";
    }
}
