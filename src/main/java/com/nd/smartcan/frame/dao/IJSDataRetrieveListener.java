/*
 * Callback contract for JS consumers that receive cached or server results already serialized to
 * strings, with the global map also passed as a string.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;

/**
 * JS数据回调监听器
 */

@Deprecated
public interface IJSDataRetrieveListener {
    public void onCacheDataRetrieve(String data, String global, boolean expire);

    public void onServerDataRetrieve(String data, String global);

    public void done();

    public void onException(Exception e);

    public Handler getCallBackLooperHandler();
}
