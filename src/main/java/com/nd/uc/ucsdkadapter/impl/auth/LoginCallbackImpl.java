/*
 * Adapts the adapter's LoginCallback so it can be handed to the SDK's login flow. Each SDK
 * callback argument is converted before it is forwarded: the current user is wrapped by
 * CurrentUserImpl.parseCurrentUser, and a ResourceException becomes an AccountException.
 */
package com.nd.uc.ucsdkadapter.impl.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.LoginCallback;

public class LoginCallbackImpl implements LoginCallback {


    com.nd.uc.ucsdkadapter.LoginCallback loginCallback;

    public LoginCallbackImpl(com.nd.uc.ucsdkadapter.LoginCallback mLoginCallback) {

        loginCallback = mLoginCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(CurrentUser currentUser) {

        // A null SDK user reaches the adapter callback as null.
        loginCallback.onSuccess(CurrentUserImpl.parseCurrentUser(currentUser));
    }

    @Override
    public void onCanceled() {

        loginCallback.onCanceled();
    }

    @Override
    public void onFailed(ResourceException e) {

        loginCallback.onFailed(ConvertUtil.convertAccountException(e));
    }
}
