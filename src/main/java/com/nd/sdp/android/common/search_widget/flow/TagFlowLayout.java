/*
 * Shows one child view per item of a TagAdapter, placed by FlowLayout's own layout; setAdapter
 * rebuilds every child from the adapter and keeps it for getAdapter.
 */
package com.nd.sdp.android.common.search_widget.flow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout of the tags its adapter makes.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Clearing first makes a second setAdapter replace the old tags instead of adding after
        // them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }
}
