/*
 * Adds one row inflated from the progress layout, with no header and no footer.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.dictionary.wenyanwen.R;

/**
 * 全网搜索时显示无限进度条的section
 *
 */
public class ProgressSection extends StatelessSection {

    /**
     * Header and footer flags are cleared after the base constructor, so the section is the bare
     * row only.
     */
    public ProgressSection() {
        super();
        hasHeader = false;
        hasFooter = false;
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_widget_item_section_progress, parent, false);
        return new ProgressViewHolder(view);
    }

    /**
     * Nothing to bind: the row carries no data and the holder keeps no views.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

}
