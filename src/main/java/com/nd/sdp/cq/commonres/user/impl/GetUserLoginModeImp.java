/*
 * Login-mode user lookup that passes each call to the org manager and keeps no cache of its own.
 * Every method catches OrgException and DaoException, logs the error and returns null. Callers
 * therefore see a failure the same way as a missing user.
 */
package com.nd.sdp.cq.commonres.user.impl;

import com.nd.sdp.cq.commonres.user.IGetUser;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.List;

public class GetUserLoginModeImp implements IGetUser {


    private static IGetUser mInstance = new GetUserLoginModeImp();

    private final String TAG = "GetUserLoginModeImp";

    private GetUserLoginModeImp(){}

    public static IGetUser getInstance() {
        return mInstance;
    }

    @Override
    public UserInfo getUser(long uid) {
        try {
            return Org.getIOrgManager().getUserInfo(0,uid);
        } catch (OrgException e) {
            Logger.e(TAG, e.getMessage());
        } catch (DaoException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public List<UserInfo> getUsers(List<Long> uids) {
        try {
            // The list and its order come exactly as the org manager returns them; on error the
            // result is null.
            return Org.getIOrgManager().getUserInfos(uids);
        } catch (OrgException e) {
            Logger.e(TAG, e.getMessage());
        } catch (DaoException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public UserInfo getUserFromMemory(long uid) {

        try {
            // Memory-only read through the org manager, which displayUser relies on when called on
            // the main thread.
            return Org.getIOrgManager().getUserInfoFromMemory(uid);
        } catch (OrgException e) {
            Logger.e(TAG, e.getMessage());
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return null;
    }
}
