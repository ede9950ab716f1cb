/*
 * Checked exception raised by the AES, DES and RSA helpers, whose message is the caught
 * exception's class name.
 */
package com.nd.smartcan.commons.util.security;

import com.nd.sdp.imapp.fix.Hack;

public class SecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecurityException(String message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
