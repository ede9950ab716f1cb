package com.nd.module_collections.ui.utils;

import rx.Subscription;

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
}
