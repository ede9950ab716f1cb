/*
 * Start, success and failure hooks; SkinManagerEmpty.changeSkin calls only onSuccess.
 */
package com.nd.android.skin.listener;

public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
