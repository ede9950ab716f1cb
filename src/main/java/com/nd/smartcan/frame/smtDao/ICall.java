package com.nd.smartcan.frame.smtDao;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.Executor;

/**
 * One DAO request, ready to run through the interceptor chain.
 */
public interface ICall {

    DaoResponse execute() throws ResourceException;

    boolean isExecuted();

    DaoRequest request();

    /** The executor that saves to the cache off the calling thread. */
    Executor getSelfExecutor();

    boolean isAsyncSaveCache();

    interface Factory {
        ICall newCall(DaoRequest request);
    }
}
