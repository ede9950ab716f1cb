/*
 * Callback that receives a list of users as its result.
 */
package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

import java.util.List;

public interface OnOrgTreeMultiResultListener {
	void OnResult(List<User> users);
}
