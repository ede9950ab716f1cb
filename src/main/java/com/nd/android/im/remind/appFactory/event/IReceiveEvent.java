package com.nd.android.im.remind.appFactory.event;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * app异步响应事件接口
 */
public interface IReceiveEvent {
    /**
     * 调用方法名
     *
     * @return
     */
    public String getMethodName();

    /**
     * 获取注册的事件名
     *
     * @return
     */
    public String getEventName();

    /**
     * 是否同步调用
     *
     * @return
     */
    public boolean isSyn();

    /**
     * 接收注册的异步时间调用
     *
     * @param mapScriptable
     */
    public MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable);
}
