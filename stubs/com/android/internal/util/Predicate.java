package com.android.internal.util;

/**
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which the SDK jars no longer
 * hold: a test on a value.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
