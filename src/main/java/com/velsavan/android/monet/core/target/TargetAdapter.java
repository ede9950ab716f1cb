/*
 * Declares one conversion from source type T to result type R.
 */
package com.velsavan.android.monet.core.target;

/**
 * 该类为类型装饰器接口实现下列类用于注册
 * 需在输入类型和输出类型间建立转换
 * <p>
 * 输入类型和输出类型两个类型
 */
public interface TargetAdapter<T, R> {
    Class<T> getSourceClass();

    Class<R> getResultClass();

    R adapt(T t);
}
