/*
 * Callback through which the library reports its own internal errors to the host as text messages.
 */
package com.nd.cloudatlas;

/**
 * ADP内部异常上报回调接口
 */
public interface CloudAtlasErrorCallback {
    void reportInnerError(String errorMessage);
}
