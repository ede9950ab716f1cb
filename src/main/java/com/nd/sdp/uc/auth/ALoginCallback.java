/*
 * Adapts login callbacks from the new authentication SDK to a listener of the older account-client
 * interface. On success it ignores the user delivered by the new SDK and passes on whatever
 * UCManager currently reports as the current user. Failures are converted to AccountException
 * through AuthUtil, and cancellation is forwarded unchanged.
 */
package com.nd.sdp.uc.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.LoginCallback;

public class ALoginCallback implements LoginCallback {
    com.nd.smartcan.accountclient.LoginCallback loginCallback;

    public ALoginCallback(com.nd.smartcan.accountclient.LoginCallback lc) {
        loginCallback = lc;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(CurrentUser currentUser) {
        loginCallback.onSuccess(UCManager.getInstance().getCurrentUser());
    }

    @Override
    public void onCanceled() {
        loginCallback.onCanceled();
    }

    @Override
    public void onFailed(ResourceException e) {
        loginCallback.onFailed(AuthUtil.convertAccountException(e));
    }
}
