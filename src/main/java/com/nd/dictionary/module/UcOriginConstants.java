/*
 * Holds an organisation name and id as final strings, assigned in the constructor so every
 * instance carries the same pair.
 */
package com.nd.dictionary.module;

import com.nd.sdp.imapp.fix.Hack;

public class UcOriginConstants {

	//＃organization_name＃
	public final String ORG_NAME;

	//＃organization_id＃
	public final String ORG_ID;

	public UcOriginConstants() {
		ORG_NAME = "K12_dictionary";
		ORG_ID = "YOUR_ORG_ID";
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
