/*
 * Gives presenters a compose transformer that runs work on the io scheduler and delivers on the
 * main thread, plus null-tolerant handling of a CompositeSubscription.
 */
package com.soldedor.android.classical.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Subscription and scheduler helpers for the presenters.
 */
public class RxUtil {

    /**
     * Work on the io thread, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        // A CompositeSubscription cannot be reused after unsubscribe, since it unsubscribes
        // anything added later at once, so a fresh one is returned.
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeIfNotNull(CompositeSubscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
