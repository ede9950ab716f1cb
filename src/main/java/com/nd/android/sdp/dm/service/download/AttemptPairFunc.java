/*
 * Pairs each retry-stream failure with its attempt number so the delay step can decide whether to
 * try again. RetryHandler zips the error stream with a number range and uses this function to
 * combine them.
 */
package com.nd.android.sdp.dm.service.download;

import android.support.v4.util.Pair;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func2;

class AttemptPairFunc implements
        Func2<Throwable, Integer, Pair<Throwable, Integer>> {
    final RetryHandler retryHandler;

    AttemptPairFunc(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Pair<Throwable, Integer> call(Throwable throwable, Integer i) {
        return pairAttempt(throwable, i);
    }

    public Pair<Throwable, Integer> pairAttempt(Throwable throwable, Integer i) {
        // The Throwable goes first and the count second, which is the order RetryDelayFunc reads
        // them in.
        return Pair.create(throwable, i);
    }
}
