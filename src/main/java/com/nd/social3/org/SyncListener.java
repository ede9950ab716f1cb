package com.nd.social3.org;

/**
 * 同步结果的观察者
 */
public interface SyncListener {
    void onSuccess();

    void onError();
}
