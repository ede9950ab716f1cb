/*
 * Links a user's object id to an org-tree node id and name.
 */
package com.nd.android.im.orgtree_adapter;

public interface INodeItem {

    long getObjId();

    String getNodeName();

    long getNodeId();

}
