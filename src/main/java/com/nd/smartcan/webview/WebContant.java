/*
 * Holds shared constants: an empty default return value, the void return-type name and a one-entry
 * X5 blacklist.
 */
package com.nd.smartcan.webview;

import com.nd.sdp.imapp.fix.Hack;

public final class WebContant {

	private  WebContant() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static final String DEFAULT_RETURN_VALUE = "";

	public static final String RETURN_TYPE_VOID = "void";
	
	public static final String[] X5_BLACK_LIST = new String[] {
		"M355",
	};
}
