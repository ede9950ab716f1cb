/*
 * Checked exception for image-scaling failures: one form carries only a message and a sample size
 * of zero, the other wraps an OutOfMemoryError together with the sample size that was in use.
 */
package com.nd.android.sdp.im.common.lib.exception;

public class ScaleException extends Exception {

    private final int mSampleSize;

    public int getSampleSize() {
        return mSampleSize;
    }

    public ScaleException(String detailMessage) {
        super(detailMessage);

        mSampleSize = 0;
    }

    public ScaleException(OutOfMemoryError pOutOfMemoryError, int pSampleSize) {
        super(pOutOfMemoryError);

        mSampleSize = pSampleSize;
    }
}
