/*
 * Common base holder type, so the grid adapter and its binders agree on one holder type.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public PhotoViewHolder(View itemView) {
        super(itemView);
    }
}
