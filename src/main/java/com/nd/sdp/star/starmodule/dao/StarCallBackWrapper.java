/*
 * Decorator base for callbacks: each method forwards to the current base, does nothing when the
 * base is null, and parseException returns the exception unchanged in that case.
 */
package com.nd.sdp.star.starmodule.dao;

public class StarCallBackWrapper<T> extends StarCallBack<T> {

    protected StarCallBack<T> mBase;

    public StarCallBackWrapper(StarCallBack<T> base) {
        setBase(base);
    }

    public StarCallBack<T> getBase() {
        return mBase;
    }

    /**
     * Every forwarding method calls getBase at the moment of use, so replacing the base redirects
     * later results.
     */
    public void setBase(StarCallBack<T> base) {
        this.mBase = base;
    }

    @Override
    public void onSuccess(T t) {
        StarCallBack<T> base = getBase();
        if (base != null) {
            base.onSuccess(t);
        }
    }

    @Override
    public void onFail(Exception throwable) {
        StarCallBack<T> base = getBase();
        if (base != null) {
            base.onFail(throwable);
        }
    }

    @Override
    public Exception parseException(Exception e) {
        StarCallBack<T> base = getBase();
        return base != null ? base.parseException(e) : e;
    }
}
