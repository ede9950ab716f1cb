/*
 * Unchecked exception for use inside the package, built like UIVException: getCause returns the
 * cause stored by the constructor, or null for the no-argument and message-only forms.
 */
package com.nd.sdp.userinfoview.sdk;

/**
 * 包内异常, 包内使用
 */
public class UIVUnCatchableException extends RuntimeException {

    private final Throwable mCause;

    public UIVUnCatchableException() {
        mCause = null;
    }

    public UIVUnCatchableException(String message) {
        super(message);
        mCause = null;
    }

    public UIVUnCatchableException(String message, Throwable cause) {
        super(message, cause);
        mCause = cause;
    }

    public UIVUnCatchableException(Throwable cause) {
        super(cause);
        mCause = cause;
    }

    @Override
    public Throwable getCause() {
        return mCause;
    }
}
