package com.nd.sdp.android.common.lazyloader;

/**
 * 懒加载接口类
 *
 * @param <T> 返回泛型
 */
public interface LazyLoader<T> {
    /**
     * Each call may create a new instance; none of the shown implementations cache the result.
     */
    T load();
}
