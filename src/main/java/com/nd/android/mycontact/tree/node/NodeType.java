/*
 * Kinds of tree node; NodeFactory maps each constant to the Node class it creates.
 */
package com.nd.android.mycontact.tree.node;

import com.nd.sdp.imapp.fix.Hack;

public enum NodeType {
	User,    //用户Layout
	Depart,  //部门Layout
	Org, //组织Layout
	Default; //自定义类型

	NodeType() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
