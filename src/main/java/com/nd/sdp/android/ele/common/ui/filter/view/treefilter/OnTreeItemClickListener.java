package com.nd.sdp.android.ele.common.ui.filter.view.treefilter;

import android.view.View;

import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;

/**
 * A click on a tree list row; parent is the list the row belongs to, isInit marks the report of
 * the checked row when the list is first bound.
 */
public interface OnTreeItemClickListener {
    void onItemClick(View parent, ConditionTreeNode item, int position, boolean isInit);
}
