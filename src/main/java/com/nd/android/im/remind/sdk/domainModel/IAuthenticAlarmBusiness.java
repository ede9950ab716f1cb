/*
 * Adds the white and black user lists and the remind request list that an access-controlled alarm
 * business exposes.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.remindRequest.IRemindRequestList;
import com.nd.android.im.remind.sdk.domainModel.user.IUserList;

public interface IAuthenticAlarmBusiness extends IAlarmBusiness{
    IUserList getWhiteUserList();

    IUserList getBlackUserList();

    IRemindRequestList getRemindRequestList();

}
