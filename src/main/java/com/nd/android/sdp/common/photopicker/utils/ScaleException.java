/*
 * Checked exception that records a sample size: the OutOfMemoryError form stores the given value,
 * the message form stores zero.
 */
package com.nd.android.sdp.common.photopicker.utils;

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
