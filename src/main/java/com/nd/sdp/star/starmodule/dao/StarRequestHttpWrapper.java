/*
 * Runs the wrapped request once the network is reported connected, polling for a short time before
 * failing with a MyResourceException keyed "APP/NO_NETWORK".
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.exception.MyResourceException;
import com.nd.sdp.star.starmodule.util.NetworkUtil;

/**
 * Http请求专用
 * 特点：
 * 1.在执行request的时候，再判断是否有网络连接，若有直接发请求，若无等待(线程sleep)0.5秒
 * 2.若0.5秒之后仍然无网则异常，异常附带key为APP/NO_NETWORK
 */
public class StarRequestHttpWrapper<T> extends StarRequestWrapper<T> {

    public StarRequestHttpWrapper(StarRequest<T> base) {
        super(base);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public T execute() throws Exception {
        long timeOut = 500L; // 最长等待0.5秒
        long interval = 250L; // 检测间隔为0.25秒

        long timeStart = System.currentTimeMillis();
        if (NetworkUtil.isNetworkConnected()) {
            return super.execute();
        }

        // If there is no network at the start, connectivity is checked again at about 250 and 500
        // ms. If that third check still fails, the next pass finds 500 ms elapsed and throws, so
        // the wait lasts about two sleeps.
        do {
            if (System.currentTimeMillis() - timeStart >= timeOut) {
                throw new MyResourceException("APP/NO_NETWORK");
            }
            Thread.sleep(interval);
        } while (!NetworkUtil.isNetworkConnected());
        return super.execute();
    }
}
