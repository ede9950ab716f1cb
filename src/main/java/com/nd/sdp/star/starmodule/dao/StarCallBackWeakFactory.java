/*
 * Keeps strong references to callbacks wrapped by StarCallBackWeakWrapper, whose own references
 * are weak, so each base stays alive until it completes or the factory itself becomes unreachable.
 */
package com.nd.sdp.star.starmodule.dao;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 弱引用工厂类
 */
public class StarCallBackWeakFactory {

    private Set<StarCallBack> set;

    public StarCallBackWeakFactory() {
        // Synchronized so that adds and removes coming from different threads do not corrupt the
        // set.
        set = Collections.synchronizedSet(new HashSet<StarCallBack>());
    }

    void addCallback(StarCallBack wrapper) {
        set.add(wrapper);
    }

    void removeCallback(StarCallBack wrapper) {
        set.remove(wrapper);
    }

    /**
     * 包装为弱引用的 StarCallBack
     * <p>
     * 工厂对象本身为强引用，当工厂对象不被引用时，包装的弱引用对象自动失效。
     *
     * @param base 基础 StarCallBack
     * @param <T>  泛型
     * @return 包装后的弱引用的 StarCallBack
     */
    public <T> StarCallBack<T> weakWrap(StarCallBack<T> base) {
        return new StarCallBackWeakWrapper<>(this, base);
    }

    public interface WeakWrapper {
        <T> StarCallBack<T> weakWrap(StarCallBack<T> base);
    }
}
