/*
 * Fails fast with a NullPointerException carrying the given message; otherwise it returns the
 * argument, so a check can sit inside an assignment.
 */
package com.nd.ent.lifecycle.utils;

/**
 * Argument checks of the lifecycle library.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }
}
