/*
 * Checked exception that carries only a detail message.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class VideoOverRangeException extends Exception {

	public VideoOverRangeException(String detailMessage) {
		super(detailMessage);
	}
}
