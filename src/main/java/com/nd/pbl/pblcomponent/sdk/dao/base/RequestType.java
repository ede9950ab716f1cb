/*
 * HTTP verbs that BaseDao.doRequest maps onto ClientResource calls, with GET as its fallback.
 */
package com.nd.pbl.pblcomponent.sdk.dao.base;

public enum RequestType {
    GET, POST, PUT, PATCH, DELETE;
}
