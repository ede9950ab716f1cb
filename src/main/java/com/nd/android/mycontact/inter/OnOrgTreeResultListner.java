/*
 * Callback that receives a single user as its result.
 */
package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

public interface OnOrgTreeResultListner {
	void OnResult(User user);
}
