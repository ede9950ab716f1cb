package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.Map;

/**
 * 协议处理插口类 protocol operations interface class
 */
public interface IResourceProtocol {

    /**
     * 协议处理开始, 提供配置参数给自定义协议使用。Start processing agreed parameters are passed to the custom protocol.
     *
     * @param configMap 配置参数(config map)
     */
    public void initialize(Map<String, Object> configMap);

    /**
     * 终止
     */
    public void onDestroy();

    /**
     * 跳转到指定url页面，
     */
    public void goPage(Context context, PageUri pageUri);

    /**
     * 获取指定url页面，
     *
     * @param context 上下文
     * @param pageUri 页面统一资源定位表示 The location of the page unified resource representation
     */
    public PageWrapper getPage(Context context, PageUri pageUri);

    /**
     * 跳转到指定url页面，
     *
     * @param page 页面统一资源定位表示 The location of the page unified resource representation
     */
    public void goPageForResult(PageUri page, ICallBackListener callBackListener);

    /**
     * 获取(该协议)中的事件中心
     *
     * @return 事件中心
     */
    public IEventCenterManager getEventCenterManager();

}
