/*
 * Base type for RxJava operators that turn single alias-request pairs into lists of such pairs.
 */
package com.nd.sdp.android.mixgateway.strategy;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.util.List;

import rx.Observable;

public abstract class AbsOperatorStrategy implements Observable.Operator<List<Pair<String, RequestX>>, Pair<String, RequestX>> {
}
