package com.nd.module_collections.ui.utils;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subscription helpers of the collections module.
 */
public final class RxUtil {

    private RxUtil() {
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /** Work on the io threads, results on the main thread (as the dictionary's RxUtil). */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return com.soldedor.android.classical.utils.RxUtil.applySchedulers();
    }

    /** The given container while it is live, else a new one. */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        return com.soldedor.android.classical.utils.RxUtil.getNewCompositeSubIfUnsubscribed(subscription);
    }
}
