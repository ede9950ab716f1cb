/*
 * Turns a view's clicks into an observable that passes only the first click in each one-second
 * window.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * One single-thread scheduler runs the throttle timers for every click observable.
     */
    private static Scheduler sScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public static Observable<View> getClickObservable(final View view) {
        return Observable.create(new Observable.OnSubscribe<View>() {
            @Override
            public void call(final Subscriber<? super View> subscriber) {
                // Subscribing replaces any listener already set on the view, and the stream never
                // completes on its own.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subscriber.onNext(v);
                    }

                });
            }
        }).throttleFirst(1, TimeUnit.SECONDS, sScheduler);
    }

}
