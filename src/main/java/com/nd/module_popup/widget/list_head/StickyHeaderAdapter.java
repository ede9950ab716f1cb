package com.nd.module_popup.widget.list_head;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 吸顶adapter的接口
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * 获取headerId,若返回负数,则不显示粘性头部
     */
    long getHeaderId(int pos);

    /**
     * create HeaderViewHolder
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * bind HeaderViewHolder
     */
    void onBindHeaderViewHolder(T holder, int pos);
}
