package com.nd.module_popup.widget.list_head;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 吸顶adapter的接口
 */
public interface DoubleHeaderAdapter<H extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder> {

    /**
     * 获取headerId,若返回负数,则不显示粘性头部
     */
    long getSubHeaderId(int pos);

    /**
     * 创建子 Header ViewHolder
     */
    S onCreateSubHeaderHolder(ViewGroup parent);

    /**
     * 绑定子 Header ViewHolder
     */
    void onBindSubHeaderHolder(S holder, int pos);

    /**
     * 获取headerId,若返回负数,则不显示粘性头部
     */
    long getHeaderId(int pos);

    /**
     * 创建 Header ViewHolder
     */
    H onCreateHeaderHolder(ViewGroup parent);

    /**
     * 绑定 Header ViewHolder
     */
    void onBindHeaderHolder(H holder, int pos);
}
