/*
 * Declares a one-method source that produces a value without taking any input.
 */
package com.nd.sdp.android.common.res.utils.optional.function;

public interface Supplier<T> {
    T get();
}
