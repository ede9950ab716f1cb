/*
 * Callback through which a native call reports its outcome back to JavaScript, with String and
 * JSONObject variants for both success and failure.
 */
package com.nd.smartcan.appfactory.businessInterface;

import org.json.JSONObject;

/**
 *  通知Js调用返回
 *
 */
public interface IJsCallBack {
    /**
     * 回调用返回成功的通知，回调js 
     * @param data 回传给js的参数
     */
    public void success(final String data) throws IllegalStateException;

    public void success(final JSONObject data) throws IllegalStateException;

    /**
     * 回调用返回失败的通知，回调js 
     * @param errorCode 回传给js的错误信息
     */
    public void fail(final String errorCode) throws IllegalStateException;

    public void fail(final JSONObject errorCode) throws IllegalStateException;
}
