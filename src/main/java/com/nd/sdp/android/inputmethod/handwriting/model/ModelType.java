/*
 * Lists the recognizer model kinds, each carrying the lowercase tag that toString returns, for
 * example ALNUM gives "alnum".
 */
package com.nd.sdp.android.inputmethod.handwriting.model;

import com.nd.sdp.imapp.fix.Hack;

public enum ModelType {
	NUM("num"), ALPHA("alpha"), ALNUM("alnum"), SYM("sym"), ALNUMSYM("alnumsym"), CHS3755(
			"chs3755"), CSTKS("cstks");

	private String type;

	private ModelType(String type) {
		this.type = type;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String toString() {
		return this.type;
	}

}
