/*
 * Wraps a value that may be absent; absence is a null field, and every empty instance is one
 * shared constant. Each operation tests that field and calls the given function object only when a
 * value is there.
 */
package com.nd.sdp.android.common.res.utils.optional;

import com.nd.sdp.android.common.res.utils.optional.function.Consumer;
import com.nd.sdp.android.common.res.utils.optional.function.Function;
import com.nd.sdp.android.common.res.utils.optional.function.Predicate;
import com.nd.sdp.android.common.res.utils.optional.function.Supplier;

import java.util.NoSuchElementException;

/**
 * A value that may be absent, with the operations of this package's function types.
 */
public final class Optional<T> {

    /**
     * Shared by every call to empty(); the unchecked cast there holds because this instance stores
     * no value.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T mValue;

    private Optional(T value) {
        mValue = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        // of refuses null; absence is expressed only through empty().
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return mValue != null;
    }

    public T get() {
        if (mValue == null) {
            throw new NoSuchElementException("No value present");
        }
        return mValue;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        // The consumer is not called at all for an empty instance.
        if (mValue != null) {
            consumer.accept(mValue);
        }
    }

    public Optional<T> filter(Predicate<? super T> predicate) {
        // Returns this same instance when empty or when the predicate passes; the predicate is
        // never called on an empty instance.
        return mValue == null || predicate.test(mValue) ? this : Optional.<T>empty();
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        if (mValue == null) {
            return empty();
        }
        U mapped = mapper.apply(mValue);
        // A null from the mapper yields empty rather than a present null.
        return mapped == null ? Optional.<U>empty() : new Optional<U>(mapped);
    }

    public T orElseGet(Supplier<? extends T> other) {
        // The supplier runs only when the value is absent.
        return mValue != null ? mValue : other.get();
    }
}
