/*
 * A RecyclerView that settles one page at a time. The constructor every other one delegates to
 * attaches a PagerSnapHelper, and getCurrentPosition reports the page in view.
 */
package com.nd.android.im.remind.ui.view.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that settles on one page at a time, like a ViewPager.
 */
public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSnapHelper.attachToRecyclerView(this);
    }

    /**
     * @return the adapter position of the page shown, -1 when there is none
     */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        // The snap helper's chosen view is the page being settled on, so its adapter position is
        // the answer.
        View snapView = mSnapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            return getChildAdapterPosition(snapView);
        }
        // With no snap view, for example before layout or with no children, a linear layout falls
        // back to its first visible item, which is itself -1 when nothing is visible.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        // Any other layout manager has no known way to name a page.
        return -1;
    }
}
