package com.nd.sdp.android.serviceloader;

import java.util.Iterator;

import rx.Observable;

/**
 * The Interface of ServiceLoader.
 *
 */

public interface ServiceLoader<S> {
    /**
     * 获取Iterator
     *
     * @return the instance of I
     */
    Iterator<S> iterator();

    /**
     * 获取Iterator
     *
     * @param extServiceProvider IExtServiceProvider
     * @return the instance of I
     */
    Observable<S> extIterator(Class<? extends IExtServiceProvider<S>> extServiceProvider);
}
