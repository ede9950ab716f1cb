/*
 * Tracks one transaction per thread. begin installs a new RequestHolder for the calling thread,
 * addRequest appends to it, and getRequests returns its list. When the thread has no holder,
 * additions are silently dropped and getRequests returns null.
 */
package com.nd.sdp.android.mixgateway.transaction;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.util.LinkedList;

/**
 * 事务请求管理器，主要用于管理事务的协同工作
 */
public class TransactionManager {

    /**
     * Each thread sees only its own holder, so transactions on different threads never share
     * requests.
     */
    static ThreadLocal<RequestHolder> mThreadLocal = new ThreadLocal<RequestHolder>();

    private TransactionManager() {

    }

    /**
     * 开始事务
     */
    public static void begin() {
        // Any earlier holder on this thread is discarded, so calling begin again drops the
        // requests added so far.
        mThreadLocal.remove();
        mThreadLocal.set(new RequestHolder());
    }

    /**
     * 是否处于事务处理中
     *
     * @return 是否处于事务处理中
     */
    public static boolean isTransaction() {
        return mThreadLocal.get() != null;
    }

    /**
     * 添加一个请求，不需要 alias
     *
     * @param requestX 请求体
     */
    public static void addRequest(RequestX requestX) {
        addRequest(null, requestX);
    }

    /**
     * 添加一个请求，需要 alias
     *
     * @param key      别名
     * @param requestX 请求体
     */
    public static void addRequest(String key, RequestX requestX) {
        RequestHolder requestHolder = mThreadLocal.get();
        if (requestHolder != null) {
            // A null key makes the holder generate an alias and set it on the request.
            if (key != null) {
                requestHolder.add(key, requestX);
            } else {
                requestHolder.add(requestX);
            }
        }
    }

    /**
     * 取出请求体
     *
     * @return 请求列表
     */
    public static LinkedList<Pair<String, RequestX>> getRequests() {
        RequestHolder requestHolder = mThreadLocal.get();
        return requestHolder != null ? requestHolder.get() : null;
    }
}
