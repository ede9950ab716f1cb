/*
 * Adapts the adapter's LoginCallback to the account client's LoginCallback so the client can
 * report login results: a successful user is wrapped through CurrentUserImpl, a failure's
 * exception is converted, and cancellation is forwarded as is.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.core.AccountException;

public class LoginCallbackImpl implements LoginCallback {

    /**
     * Must be non-null before any callback fires, since all three dereference it.
     */
    com.nd.uc.ucsdkadapter.LoginCallback loginCallback;

    public LoginCallbackImpl(com.nd.uc.ucsdkadapter.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(CurrentUser currentUser) {
        // parseCurrentUser turns a null user into null rather than a wrapper.
        loginCallback.onSuccess(CurrentUserImpl.parseCurrentUser(currentUser));
    }

    @Override
    public void onCanceled() {
        loginCallback.onCanceled();
    }

    @Override
    public void onFailed(AccountException e) {
        loginCallback.onFailed(ConvertUtil.convertAccountException(e));
    }
}
