package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.component.IEventHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Triggers events and registers them, and keeps the handlers for interaction between components.
 */
public interface IApfEvent {
    
    /**
     * Triggers the event and waits for it to finish. It returns one result map for each handler
     * that answered.
     */
    MapScriptable[] triggerEventSync(Context context, String eventMsg, MapScriptable params);
    /**
     * Triggers the event without waiting for a result.
     */
    void triggerEventAsync(Context context, String eventMsg, MapScriptable params);
    /**
     * Triggers the event in the default mode.
     */
    void triggerEvent(Context context, String eventMsg, MapScriptable params);
    
    
    /**
     * 注册事件
     * @param context
     * @param eventName 事件名
     * @param groupName 组（自定事件，填写自己的组名）
     * @param nextModule 组（事件触发后，回调执行的Js。填写需要回调执行的类名）
     *  错误信息：内部会注册事件失败，打印日志
     */
    void registerEvent(Context context, String eventName, String groupName, String nextModule);

    /**
     * 注册事件
     * @param context
     * @param eventName 事件名
     * @param groupName 组（自定事件，填写自己的组名）
     * @param nextModule 组（事件触发后，回调执行的Js。填写需要回调执行的类名）
     * @param keepListener true：当组件销毁时，需要自己保存掉这个事件
     *  错误信息：内部会注册事件失败，打印日志
     */
    void registerEvent(Context context, String eventName, String groupName, String nextModule, boolean keepListener);

    /**
     * 反注册事件
     * @param context
     * @param eventName eventName 事件名
     * @param groupName 组（自定事件，填写自己的组名）
     * @param nextModule 组（事件触发后，回调执行的Js。填写需要回调执行的类名）
     * @param keepListener keepListener true：当组件销毁时，需要自己保存掉这个事件
     *  错误信息：内部会注册事件失败，打印日志
     */
    void unRegisterEvent(Context context, String eventName, String groupName, String nextModule, boolean keepListener);

    /**
     * 注册组件交互事件
     *
     * @param eventName 自定义事件id
     * @param eventHandler 事件处理类
     */
    void addEventHandler(String eventName, IEventHandler eventHandler);
    
    /**
     * 根据事件名获取事件处理器
     *
     * @param eventName 事件名字
     * @return 事件处理器
     */
    IEventHandler getEventHandler(String eventName);
    
}
