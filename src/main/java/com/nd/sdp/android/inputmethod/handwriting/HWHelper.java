/*
 * Starts handwriting model setup off the calling thread. init stores the context in HWModel, then
 * runs HWModel.init inside an Rx Observable subscribed on the io scheduler. The success and error
 * callbacks only write log lines under the "handwriting" tag. Two public static fields hold a
 * model type name, taken from ModelType.CHS3755, and an int MarchTop of 200.
 */
package com.nd.sdp.android.inputmethod.handwriting;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.android.inputmethod.handwriting.model.HWModel;
import com.nd.sdp.android.inputmethod.handwriting.model.ModelType;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HWHelper {
    public static String MODELTYPE = ModelType.CHS3755.toString();
    public static int MarchTop = 200;

    public HWHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(Context context) {
        // The context is set on the calling thread before subscribing, so it is already in place
        // when HWModel.init runs on the io thread.
        HWModel.setmContext(context);
        Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                HWModel.init();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Object s) {
                Log.e("handwriting","初始化完成");
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                // A Throwable raised inside HWModel.init is delivered here by Rx instead of
                // propagating to the caller of init.
                if (throwable!=null){
                    Log.e("handwriting","info:"+throwable.getMessage());
                }
            }
        });

    }
}
