/*
 * Department tree node that wraps an account-client OrgNode and flags whether sub-departments
 * exist.
 */
package com.nd.android.mycontact.tree.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;

public class Node_Depart extends Node {

	private OrgNode mNode;

	public Node_Depart() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * 此部门节点是否有子节点
	 */
	private boolean mHasSonDepartNode = true;

	public boolean isHasSonDepartNode() {
		return mHasSonDepartNode;
	}

	public void setHasSonDepartNode(boolean hasSon) {
		mHasSonDepartNode = hasSon;
	}
	
	public void setNode(OrgNode node) {
		mNode = node;
	}
	
	public OrgNode getNode() {
		return mNode;
	}
	
	/**
	 * 此部门的用户数量 
	 */
	public long getUserCount() {
		// Reads the amount from the wrapped OrgNode, and gives 0 until setNode has been called
		// with a non-null node.
		return mNode != null ? mNode.getUserAmount() : 0;
	}
}
