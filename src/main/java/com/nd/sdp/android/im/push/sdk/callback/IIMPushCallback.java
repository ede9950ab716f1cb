/*
 * Listener for push events. IMPushSdk calls each method on the main thread.
 */
package com.nd.sdp.android.im.push.sdk.callback;

/**
 * 注册到ImPush接收消息的接口
 *
 */
public interface IIMPushCallback {
    void onPushDeviceToken(String deviceToken);
    void onPushMessage(IMPushMessage pushMessage);
    void onPushStatus(boolean connected);
    void onPushShutdown();
}
