package com.nd.sdp.android.serviceloader;

import java.util.Iterator;

/**
 * iterator Provider.
 * 用来生成一个iterator ，当serviceLoader extIterator时候调用
 *
 */
public interface IExtServiceProvider<S> {
    /**
     * 获取iterator
     *
     * @param classLoader class Loader
     * @return the instance of I
     */
    Iterator<S> iterator(ClassLoader classLoader);
}
