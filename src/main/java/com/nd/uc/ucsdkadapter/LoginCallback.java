/*
 * Receives one login's outcome: the current user, an AccountException, or cancellation.
 */
package com.nd.uc.ucsdkadapter;

import com.nd.uc.ucsdkadapter.core.AccountException;

public interface LoginCallback {

    void onSuccess(CurrentUser currentUser);

    void onFailed(AccountException e);

    void onCanceled();
}
