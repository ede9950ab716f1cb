/*
 * Holds both the factory and the base callback only weakly, and relies on the factory's set for
 * the base's strong reference; each result first drops that reference and then forwards to the
 * base if it still exists.
 */
package com.nd.sdp.star.starmodule.dao;

import java.lang.ref.WeakReference;

/**
 * 星导回调弱引用代理类，自动解除工厂强引用
 *
 * @param <T> 参数类型
 */
public class StarCallBackWeakWrapper<T> extends StarCallBack<T> {

    final WeakReference<StarCallBackWeakFactory> mWeakFactory;
    final WeakReference<StarCallBack<T>> mWeakBase;

    StarCallBackWeakWrapper(StarCallBackWeakFactory factory, StarCallBack<T> base) {
        mWeakFactory = new WeakReference<>(factory);
        mWeakBase = new WeakReference<>(base);

        // Registering the base is what keeps it reachable, since mWeakBase alone would let it be
        // collected before the request finishes.
        factory.addCallback(base);
    }

    @Override
    public void onSuccess(T t) {
        StarCallBackWeakFactory factory = mWeakFactory.get();
        StarCallBack<T> base = mWeakBase.get();

        if (factory != null) {
            factory.removeCallback(base);
        }

        if (base != null) {
            base.onSuccess(t);
        }
    }

    @Override
    public void onFail(Exception e) {
        StarCallBackWeakFactory factory = mWeakFactory.get();
        StarCallBack<T> base = mWeakBase.get();

        if (factory != null) {
            factory.removeCallback(base);
        }

        if (base != null) {
            base.onFail(e);
        }
    }
}
