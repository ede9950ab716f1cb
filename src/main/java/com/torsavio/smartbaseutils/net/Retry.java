package com.torsavio.smartbaseutils.net;

import rx.functions.Func2;

/**
 * Retries a failed request until it has been tried the given number of times.
 */
public class Retry implements Func2<Integer, Throwable, Boolean> {
    private final int mMaxTimes;

    public Retry(int maxTimes) {
        mMaxTimes = maxTimes;
    }

    @Override
    public Boolean call(Integer attempts, Throwable throwable) {
        return attempts < mMaxTimes;
    }
}
