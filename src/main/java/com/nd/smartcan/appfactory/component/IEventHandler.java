package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 对接收到的EVENT事件要处理的基类接口	， 只有接收到消息，需要时订阅的组件进行实现
 */
public interface IEventHandler {
    /**
     * 收到消息后的回调处理
     * @param smcContext 组件内部传递的Android或者h5上下文
     * @param eventName 事件名称
     * @param data 事件参数
     * @return 事件返回值
     */
    MapScriptable receiveEvent(SmcContext smcContext, String eventName, MapScriptable data);
}
