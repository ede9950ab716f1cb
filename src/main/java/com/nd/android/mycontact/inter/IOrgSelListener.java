/*
 * Callback that reports a chosen organization by id, name and object.
 */
package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.Organization;

public interface IOrgSelListener {
	void onSelect(long orgId, String orgName, Organization choseOrg);
}
