/*
 * Checked exception that carries only a detail message.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class OverRangeException extends Exception {

	public OverRangeException(String detailMessage) {
		super(detailMessage);
	}
}
