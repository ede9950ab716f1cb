/*
 * Unchecked exception thrown to callers outside the package. getCause returns the cause kept in
 * its own field, or null for the no-argument and message-only constructors.
 */
package com.nd.sdp.userinfoview.sdk;

/**
 * 包外异常, 包外使用包内方法时候所需捕获
 */
public class UIVException extends RuntimeException {

    private final Throwable mCause;

    public UIVException() {
        mCause = null;
    }

    public UIVException(String message) {
        super(message);
        mCause = null;
    }

    public UIVException(String message, Throwable cause) {
        super(message, cause);
        mCause = cause;
    }

    public UIVException(Throwable cause) {
        super(cause);
        mCause = cause;
    }

    @Override
    public Throwable getCause() {
        return mCause;
    }
}
