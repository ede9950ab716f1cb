/*
 * Declares one call that sends a request from url, method, headers, a JSON body and options within
 * a chain, returning IData or throwing IOException.
 */
package com.nd.smartcan.frame.smtDao.network;

import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

import java.io.IOException;

/**
 * Sends a DAO request over HTTP.
 */
public interface INetWork {

    IData request(String url, String method, DaoHeader daoHead, String jsonPostBody, DaoHeader options,
                  IDaoInterceptor.IDaoChain chain) throws IOException;
}
