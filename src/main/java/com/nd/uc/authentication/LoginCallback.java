/*
 * Reports an async call's outcome: success with the user, failure, or cancellation.
 */
package com.nd.uc.authentication;

import com.nd.smartcan.core.restful.ResourceException;

public interface LoginCallback {

    void onSuccess(CurrentUser user);

    void onFailed(ResourceException exception);

    void onCanceled();
}
