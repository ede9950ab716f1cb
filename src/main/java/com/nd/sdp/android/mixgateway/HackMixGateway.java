/*
 * A MixBase whose operations all do nothing. hasInit, isRunning and filter return false,
 * requestGateway and both request methods return null, and filters and ignored hosts are
 * discarded. Only begin returns a real object, a new Transaction on each call.
 */
package com.nd.sdp.android.mixgateway;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.converter.TypeConverter;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.filter.AbsRequestFilter;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;

import java.io.IOException;
import java.util.List;

import rx.Observable;

class HackMixGateway extends MixBase {

    HackMixGateway() {
    }

    @Override
    boolean hasInit() {
        return false;
    }

    @Override
    Observable<Pair<String, ResponseX>> requestGateway(List<Pair<String, RequestX>> requests) {
        // This returns null rather than an Observable, so chaining operators on the result throws
        // NullPointerException.
        return null;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public <R> R request(RequestX requestX, TypeConverter<R> converter) throws GatewayException, IOException {
        return null;
    }

    @Override
    public ResponseX request(RequestX requestX) throws GatewayException {
        return null;
    }

    @Override
    public Transaction begin() {
        return new Transaction();
    }


    @Override
    public void addRequestFilter(AbsRequestFilter requestIgnore) {

    }

    @Override
    public boolean filter(RequestX request) {
        return false;
    }

    @Override
    public void addIgnoreHost(String host) {

    }
}
