/*
 * Unsubscribes a subscription only when it is non-null and not yet unsubscribed; a null or ended
 * one is left alone.
 */
package com.nd.module_collections.ui.utils;

import rx.Subscription;

/**
 * Ends a subscription that is still running.
 */
public final class SubscriptionUtils {

    private SubscriptionUtils() {
    }

    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
