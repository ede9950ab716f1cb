/*
 * Supplies tag items and builds each tag's view on request; the list is kept as it was given, not
 * copied.
 */
package com.nd.sdp.android.common.search_widget.flow;

import android.view.View;

import java.util.List;

/**
 * The tags a TagFlowLayout shows: one view per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as zero tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
