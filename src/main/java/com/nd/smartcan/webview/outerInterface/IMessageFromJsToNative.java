/*
 * Channel through which page script passes a typed string message to native code.
 */
package com.nd.smartcan.webview.outerInterface;

/**
 *  js 往Native 传递消息接口
 */

public interface IMessageFromJsToNative {

    void sendMessageToNative(String type, String message);

}
