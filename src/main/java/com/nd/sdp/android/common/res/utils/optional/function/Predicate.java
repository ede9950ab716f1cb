/*
 * Declares a one-method test that answers true or false for a value.
 */
package com.nd.sdp.android.common.res.utils.optional.function;

public interface Predicate<T> {
    boolean test(T t);
}
