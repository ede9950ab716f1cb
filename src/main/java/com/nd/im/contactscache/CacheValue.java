/*
 * Pairs a contact value with a flag recording where it came from: first is true when built through
 * fromIO and false through fromCache, and second holds the value.
 */
package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

public class CacheValue<T> extends Pair<Boolean, T> {

    public CacheValue(Boolean isFromIO, T value) {
        super(isFromIO, value);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static <T> CacheValue<T> fromIO(T value) {
        return new CacheValue<>(true, value);
    }

    public static <T> CacheValue<T> fromCache(T value) {
        return new CacheValue<>(false, value);
    }

    /**
     * Drops the flag in Rx chains, so map(toValue()) turns CacheValue(false, u) into u.
     */
    public static <T> Func1<CacheValue<T>, T> toValue() {
        return new Func1<CacheValue<T>, T>() {
            @Override
            public T call(CacheValue<T> cacheValue) {
                return cacheValue.second;
            }
        };
    }

}
