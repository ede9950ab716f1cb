package com.nd.sdp.android.common.ui.gallery.pagerloader.utils;

/**
 * Argument checks of the gallery's pager loader.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference, or throws a NullPointerException with the message when it is null.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
