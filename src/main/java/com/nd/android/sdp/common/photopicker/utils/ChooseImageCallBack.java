/*
 * Callback interface with two no-argument notifications.
 */
package com.nd.android.sdp.common.photopicker.utils;

public interface ChooseImageCallBack {

    void sendData();

    void change();
}
