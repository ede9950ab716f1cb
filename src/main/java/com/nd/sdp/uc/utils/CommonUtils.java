package com.nd.sdp.uc.utils;

import rx.Subscription;

/**
 * Helpers shared by the UC component's pages.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Ends the subscriptions that are still running (a page that closes calls it). */
    public static void unsubscribe(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
