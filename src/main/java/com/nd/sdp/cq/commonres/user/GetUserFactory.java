/*
 * Chooses, on every call, the guest-mode user lookup when the current account is a guest, and the
 * login-mode lookup otherwise.
 */
package com.nd.sdp.cq.commonres.user;

import com.nd.sdp.cq.commonres.user.impl.GetUserGuestModeImp;
import com.nd.sdp.cq.commonres.user.impl.GetUserLoginModeImp;

public final class GetUserFactory {
    private GetUserFactory(){}

    public static IGetUser getIGetUser(){
        return UserAdapterHelper.isGuestMode() ? GetUserGuestModeImp.getInstance() : GetUserLoginModeImp.getInstance();
    }
}
