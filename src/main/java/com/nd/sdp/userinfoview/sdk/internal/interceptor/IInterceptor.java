package com.nd.sdp.userinfoview.sdk.internal.interceptor;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Intercept state is keyed by component and current language, so the same component can be blocked
 * in one language and not another.
 */
public interface IInterceptor {

    /**
     * 检测当前组件是否要拦截
     *
     * @param component 组件ID
     * @return 如果当前组件要拦截,返回<code>true</code>,否则<code>false</code>
     */
    boolean shouldIntercept(String component);

    /**
     * 增加组件服务拦截点
     *
     * @param component 组件ID
     * @param e         当前请求时服务抛出的异常
     */
    void addHttpException(String component, DaoException e);

}
