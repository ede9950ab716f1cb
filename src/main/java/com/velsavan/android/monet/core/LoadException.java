package com.velsavan.android.monet.core;

/**
 * A failed image load. Unchecked, so callers of the loaders need not declare it.
 */
public class LoadException extends RuntimeException {

    public LoadException(String message) {
        super(message);
    }

    public LoadException(Throwable cause) {
        super(cause);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
