/*
 * Groups alias-request pairs into lists using RxJava's time-and-size buffer on the computation
 * scheduler. A list is emitted each period milliseconds, or sooner once maxSize items have
 * gathered. Nonzero period and max-size values from DebugUtils take the place of the constructor
 * arguments.
 */
package com.nd.sdp.android.mixgateway.strategy;

import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.internal.operators.OperatorBufferWithTime;
import rx.schedulers.Schedulers;

/**
 * 默认的 Operator 构造策略
 */
public class DefaultOperatorStrategy extends AbsOperatorStrategy {

    OperatorBufferWithTime<Pair<String, RequestX>> mOperator;

    /**
     * A zero from DebugUtils means the config file did not set the value, so the argument is kept.
     * For example, config period 200 with argument 500 gives 200, while no config entry with
     * argument 500 gives 500.
     */
    public DefaultOperatorStrategy(int period, int maxSize) {
        int targetPeriod = DebugUtils.getPeriod();
        int targetMaxSize = DebugUtils.getMaxSize();

        if (targetPeriod == 0) {
            targetPeriod = period;
        }

        if (targetMaxSize == 0) {
            targetMaxSize = maxSize;
        }

        Log.i("MixGateway", "DefaultOperatorStrategy period: " + targetPeriod + " maxSize: " + targetMaxSize);

        // Timespan and timeshift are both the period, so buffers follow one another without
        // overlap or gaps.
        mOperator = new OperatorBufferWithTime<Pair<String, RequestX>>(targetPeriod, targetPeriod, TimeUnit.MILLISECONDS, targetMaxSize, Schedulers.computation());
    }

    @Override
    public Subscriber<? super Pair<String, RequestX>> call(Subscriber<? super List<Pair<String, RequestX>>> subscriber) {
        // Delegates to the buffering operator, which wraps the downstream subscriber that receives
        // the lists.
        return mOperator.call(subscriber);
    }
}
