/*
 * Organization tree node holding an Organization, a user count set by the caller, and a flag for
 * child organizations.
 */
package com.nd.android.mycontact.tree.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.Organization;

/**
 * 组织节点的扩展类
 */
public class Node_Org extends Node {
	/**
	 * Starts true, so a node counts as having children until setHasSonOrg(false) is called.
	 */
	private boolean mHasSonOrg = true;
	private long mUserCount;
	private Organization mOrg;

	public Node_Org() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public boolean getHasSonOrg() {
		return mHasSonOrg;
	}

	public void setHasSonOrg(boolean hasSon) {
		mHasSonOrg = hasSon;
	}
	
	public long getUserCount() {
		return mUserCount;
	}

	public void setUserCount(long mUserCount) {
		this.mUserCount = mUserCount;
	}

	public Organization getOrg() {
		return mOrg;
	}

	public void setOrg(Organization org) {
		this.mOrg = org;
	}
	
}
