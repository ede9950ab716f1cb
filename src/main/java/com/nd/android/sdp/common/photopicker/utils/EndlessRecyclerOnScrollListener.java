package com.nd.android.sdp.common.photopicker.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (1, 2, ...) when a scroll down brings the last item into view and the
 * list has grown since the page before was asked for.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;
    private int mPreviousTotal;
    private int mCurrentPage;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int total = mLayoutManager.getItemCount();
        if (total > mPreviousTotal && mLayoutManager.findLastVisibleItemPosition() >= total - 1) {
            mPreviousTotal = total;
            mCurrentPage++;
            onLoadMore(mCurrentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
