/*
 * Converts each failure through the wrapped callback's parseException before forwarding it to that
 * callback's onFail.
 */
package com.nd.sdp.star.starmodule.dao;

public class StarCallBackHttpWrapper<T> extends StarCallBackWrapper<T> {

    public StarCallBackHttpWrapper(StarCallBack<T> base) {
        super(base);
    }


    @Override
    public void onFail(Exception e) {
        e = parseException(e);
        super.onFail(e);
    }
}
