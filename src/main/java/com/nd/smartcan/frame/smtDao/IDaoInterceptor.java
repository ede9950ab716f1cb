package com.nd.smartcan.frame.smtDao;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * One step of a DAO call: preprocessing, cache, parsing, network. It returns the response, either
 * its own or the one that chain.process gives from the steps below it.
 */
public interface IDaoInterceptor {

    DaoResponse intercept(IDaoChain chain) throws ResourceException;

    interface IDaoChain {

        DaoRequest request();

        DaoResponse process(DaoRequest request) throws ResourceException;

        long connectTimeoutMillis();

        long readTimeoutMillis();

        long writeTimeoutMillis();

        int maxRetryTime();

        boolean retryOnConnectionFailure();

        ICall call();
    }
}
