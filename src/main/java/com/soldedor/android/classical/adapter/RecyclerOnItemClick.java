/*
 * Callback for a RecyclerView item click, giving the clicked view and its holder.
 */
package com.soldedor.android.classical.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecyclerOnItemClick {
    void onItemClick(View view, RecyclerView.ViewHolder holder);
}
