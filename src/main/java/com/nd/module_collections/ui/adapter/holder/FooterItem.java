package com.nd.module_collections.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_collections.R;

/**
 * The row after the list: a progress bar while a further page is loading.
 */
public class FooterItem extends RecyclerView.ViewHolder {

    private final View mProgress;

    public FooterItem(View itemView) {
        super(itemView);
        mProgress = itemView.findViewById(R.id.pb_loading);
    }

    public void bind(boolean loading) {
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
