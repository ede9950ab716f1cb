package com.nd.sdp.android.serviceloader.internal;

import java.util.Collection;

/**
 * Provider提供器
 * 用来进行动态获取
 *
 */
public interface IServiceProvider<S> {
    /**
     * provide类的集合
     *
     * @return the list of T
     */
    Collection<Class<? extends S>> provide();
}
