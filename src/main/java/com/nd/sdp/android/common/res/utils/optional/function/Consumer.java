/*
 * Declares a one-method callback that takes a value and returns nothing.
 */
package com.nd.sdp.android.common.res.utils.optional.function;

public interface Consumer<T> {
    void accept(T t);
}
