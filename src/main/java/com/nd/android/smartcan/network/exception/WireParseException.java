/*
 * An IOException subtype with an optional message; it holds no state beyond what IOException
 * itself keeps.
 */
package com.nd.android.smartcan.network.exception;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class WireParseException extends IOException {
	private static final long serialVersionUID = 4629109360550945761L;
	public WireParseException() {
		// 从不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public WireParseException(String s) {
		super(s);
	}

}
