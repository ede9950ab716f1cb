/*
 * Read-only view of one org-tree node, giving its id, name and NodeType, with extra info returned
 * directly or as an rx Observable.
 */
package com.nd.android.im.orgtree_adapter;

import android.support.annotation.Keep;

import java.util.Map;

import rx.Observable;

@Keep
public interface INode {
    long getNodeId();
    String getNodeName();
    NodeType getNodeType();

    @Deprecated
    Map<String,Object> getExInfo();

    Observable<Map<String,Object>> getExInfoObs();
}
