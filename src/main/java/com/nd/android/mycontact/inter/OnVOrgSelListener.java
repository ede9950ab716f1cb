/*
 * Callback that reports a selected org by id and name only, with no Organization object.
 */
package com.nd.android.mycontact.inter;

public interface OnVOrgSelListener {
	void onSelect(long orgId, String orgName);
}
