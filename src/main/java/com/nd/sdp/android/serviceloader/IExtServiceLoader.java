package com.nd.sdp.android.serviceloader;

import rx.Observable;

/**
 * The Interface of ExtService.
 *
 */

public interface IExtServiceLoader {


    /**
     * 获取Iterator
     *
     * @param extServiceProvider IExtServiceProvider
     * @param <S> the type needed
     * @return the instance of I
     */
    <S> Observable<S> extIterator(Class<? extends IExtServiceProvider<S>> extServiceProvider);

}
