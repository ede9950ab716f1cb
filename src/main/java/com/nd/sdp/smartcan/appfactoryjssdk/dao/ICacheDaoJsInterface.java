/*
 * Operations a JavaScript-facing cache DAO offers: loading a list and its next page, fetching a
 * detail, clearing either cache, and reporting a trace id.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

public interface ICacheDaoJsInterface{
    void list(INativeContext nativeContext, JSONObject jsonObj);

    void nextPage(INativeContext nativeContext, JSONObject jsonObj);

    void clearListCache(INativeContext nativeContext, JSONObject jsonObj);

    // Detail
    void get(INativeContext nativeContext, JSONObject jsonObj);

    void clearDetailCache(INativeContext nativeContext, JSONObject jsonObj);

    String getTraceId();
}
