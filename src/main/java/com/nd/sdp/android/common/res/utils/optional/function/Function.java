/*
 * Declares a one-method mapping from an input value to a result.
 */
package com.nd.sdp.android.common.res.utils.optional.function;

public interface Function<T, R> {
    R apply(T t);
}
