package com.nd.smartcan.frame.smtDao;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * The result of an asynchronous call.
 */
public interface ICallback {

    void onFailure(ICall call, ResourceException e);

    void onResponse(ICall call, DaoResponse response);
}
