/*
 * Checked exception that carries only a detail message.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class FileTooBigException extends Exception {

	public FileTooBigException(String detailMessage) {
		super(detailMessage);
	}
}
