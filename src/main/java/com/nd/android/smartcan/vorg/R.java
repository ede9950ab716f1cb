package com.nd.android.smartcan.vorg;

/**
 *@hide
 */
public final class R {

	public static final class array {

		public static final int error_code_message = 0x7f0b0012;

		public static final int error_code_string = 0x7f0b0013;

		public static final int status_code_values = 0x7f0b001b;
	}
}
