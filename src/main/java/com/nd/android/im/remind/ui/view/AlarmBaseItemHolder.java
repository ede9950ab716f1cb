package com.nd.android.im.remind.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a row of the business list; the row is the business's own item view.
 */
public class AlarmBaseItemHolder extends RecyclerView.ViewHolder {

    public AlarmBaseItemHolder(View itemView) {
        super(itemView);
    }
}
