/*
 * Subscriber that ignores items and completion, and on error logs the trace and toasts the message
 * when it is non-empty.
 */
package com.nd.pbl.pblcomponent.alert;

import android.text.TextUtils;

import com.nd.sdp.star.starmodule.util.ToastUtil;

import rx.Subscriber;

public class EmptySubscriber<T> extends Subscriber<T> {
    public EmptySubscriber() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtil.show(e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {

    }
}
