/*
 * Pairs a CsFailType with the throwable behind it, both fixed at construction; nothing here checks
 * that either is non-null.
 */
package com.nd.smartcan.selfimageloader.core.assist;

/**
 * Why an image failed to load.
 */
public class CsFailReason {

    public enum CsFailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
    }

    private final CsFailType mType;
    private final Throwable mCause;

    public CsFailReason(CsFailType type, Throwable cause) {
        mType = type;
        mCause = cause;
    }

    public CsFailType getType() {
        return mType;
    }

    public Throwable getCause() {
        return mCause;
    }
}
