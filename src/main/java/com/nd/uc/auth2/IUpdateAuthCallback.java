package com.nd.uc.auth2;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * The answer to an {@link I2Authentication#updateAuth} call.
 */
public interface IUpdateAuthCallback {

    void onSuccess();

    void onCancel();

    void onFailed(ResourceException e);
}
