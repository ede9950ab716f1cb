package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * Description : 组件与主版本业务能力协议
 */
@Deprecated
public interface ICmpDelegateInterface {

    /**
     * 触发事件
     *
     * @param context      上下文
     * @param eventName    事件名称
     * @param eventParams  事件参数 -- 将转换为eventKey-eventValue的列表
     * @param componentId  组件ID  主版本提供的组件ID
     */
    @WorkerThread
    @Deprecated
    void triggerEvent(Context context, String eventName, final Map eventParams, String componentId);

    /**
     * 跳转页面
     *
     * @param context   上下文
     * @param pageUri   页面路由
     * @param componentId  组件ID  主版本提供的组件ID
     */
    @Deprecated
    void goPage(Context context, PageUri pageUri, String componentId);


    /**
     * 得到可用于跳转的页面
     *
     * @param context      上下文
     * @param pageUri   页面路由
     * @param componentId  组件ID  主版本提供的组件ID
     * @return 可用于跳转的页面，为null则表示没有找到该页面
     */
    @Deprecated
    PageWrapper getPage(Context context, PageUri pageUri, String componentId);

}
