/*
 * Process-wide switch for showing org user codes, kept in one static field that starts as true and
 * is read and set through static methods.
 */
package com.nd.android.mycontact;

import com.nd.sdp.imapp.fix.Hack;

public final class OrgConfig {
	
	private static boolean mOrgCodeVisible = true;
	
	public OrgConfig(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static boolean isOrgCodeVisible() {
		return mOrgCodeVisible;
	}
	public static void setOrgCodeVisible(boolean orgcodeVisible) {
		mOrgCodeVisible = orgcodeVisible;
	}
}
