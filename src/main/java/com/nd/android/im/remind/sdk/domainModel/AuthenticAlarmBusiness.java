/*
 * Adds per-business access control to the base business: a white user list, a black user list and
 * a list of remind requests. Each is built on first request with the biz code and cached in a
 * field for later calls.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.remindRequest.IRemindRequestList;
import com.nd.android.im.remind.sdk.domainModel.remindRequest.RemindRequestList;
import com.nd.android.im.remind.sdk.domainModel.user.BlackUserList;
import com.nd.android.im.remind.sdk.domainModel.user.IUserList;
import com.nd.android.im.remind.sdk.domainModel.user.WhiteUserList;

public abstract class AuthenticAlarmBusiness extends AlarmBusiness implements IAuthenticAlarmBusiness {

    /**
     * Null until the matching getter first runs; the fields hold the concrete types while the
     * getters return the interfaces.
     */
    protected WhiteUserList mWhiteUserList = null;
    protected BlackUserList mBlackUserList = null;
    protected RemindRequestList mRemindRequestList = null;


    public AuthenticAlarmBusiness() {
    }

    public AuthenticAlarmBusiness(String pBizCode, String pBizName, int pBizResID) {
        super(pBizCode, pBizName, pBizResID);
    }

    @Override
    public IUserList getWhiteUserList() {

        // Keyed by whatever mBizCode holds at the first call, which stays at its default with the
        // no-argument constructor.
        if (mWhiteUserList == null) {
            mWhiteUserList = new WhiteUserList(mBizCode);
        }

        return mWhiteUserList;
    }

    @Override
    public IUserList getBlackUserList() {

        if (mBlackUserList == null) {
            mBlackUserList = new BlackUserList(mBizCode);
        }

        return mBlackUserList;
    }

    @Override
    public IRemindRequestList getRemindRequestList() {

        if (mRemindRequestList == null) {
            mRemindRequestList = new RemindRequestList(mBizCode);
        }

        return mRemindRequestList;
    }


}
