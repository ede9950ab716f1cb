/*
 * Defines the gateway contract: start, stop and isRunning for the lifecycle; requests that return
 * either a raw ResponseX or a value made by a TypeConverter; transactions through begin; and
 * filtering through filter objects and ignored hosts. hasInit and requestGateway are
 * package-private, so only classes in this package can implement them.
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

public abstract class MixBase {

    abstract boolean hasInit();

    /**
     * Takes requests paired with strings and emits responses paired with strings.
     */
    abstract Observable<Pair<String, ResponseX>> requestGateway(List<Pair<String, RequestX>> requests);

    public abstract void start();

    public abstract void stop();

    public abstract boolean isRunning();

    public abstract <R> R request(RequestX requestX, TypeConverter<R> converter) throws GatewayException, IOException;

    /**
     * 请求合并网关
     *
     * @param requestX 请求
     * @return 返回结果
     */
    public abstract ResponseX request(RequestX requestX) throws GatewayException;


    public abstract Transaction begin();

    public abstract void addRequestFilter(AbsRequestFilter filter);

    public abstract boolean filter(RequestX o);

    public abstract void addIgnoreHost(String host);
}
