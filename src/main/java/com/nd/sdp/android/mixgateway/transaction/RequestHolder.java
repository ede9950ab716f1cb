/*
 * Collects the requests of one transaction in insertion order, each paired with an alias. Each
 * holder takes a process-wide sequence number when it is created. Requests added without an alias
 * get a generated one of the form "T<holder>-<n>".
 */
package com.nd.sdp.android.mixgateway.transaction;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事务请求体包装
 */
public class RequestHolder {

    /**
     * Shared by all holders and atomic, so holders created on different threads get distinct
     * numbers.
     */
    private static AtomicInteger mKeyGenerator = new AtomicInteger(1);

    private LinkedList<Pair<String, RequestX>> mRequests = new LinkedList<>();
    private int mKey;
    private AtomicInteger mSubKeyGenerator;

    {
        mKey = mKeyGenerator.getAndIncrement();
        mSubKeyGenerator = new AtomicInteger(1);
    }

    /**
     * 添加一个事务请求
     *
     * @param request 请求
     */
    public void add(RequestX request) {

        // For example, the third unnamed request in the second holder gets "T2-3". The alias is
        // also written into the request itself.
        String key = generateKey();
        request.setAlias(key);
        add(key, request);
    }

    /**
     * 添加一个事务请求
     *
     * @param key     别名
     * @param request 请求
     */
    public void add(String key, RequestX request) {
        mRequests.add(new Pair<>(key, request));
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect the holder.
     */
    public LinkedList<Pair<String, RequestX>> get() {
        return mRequests;
    }

    private String generateKey() {
        return "T" + mKey + "-" + mSubKeyGenerator.getAndIncrement();
    }

}
