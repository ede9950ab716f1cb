/*
 * Read-only view of a network result that intercept turns into a DaoResponse.
 */
package com.nd.smartcan.frame.smtDao.network;

public interface IData {
    int getCode();
    String getResponseMessage();
    boolean isSuccess();
    String getOtherMessage();
}
