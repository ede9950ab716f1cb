/*
 * Three node kinds that an INode reports through getNodeType: Org, Department and Unknown.
 */
package com.nd.android.im.orgtree_adapter;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

@Keep
public enum NodeType {
    /**
     * 组织
     */
    Org,
    /**
     * 部门
     */
    Department,
    /**
     * 未知
     */
    Unknown;

    NodeType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
