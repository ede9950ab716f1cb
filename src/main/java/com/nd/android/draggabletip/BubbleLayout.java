package com.nd.android.draggabletip;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the pop animation where the tip was let go: each child is laid out centered on the point
 * given to setCenter.
 */
public class BubbleLayout extends FrameLayout {

    private int mCenterX;
    private int mCenterY;

    public BubbleLayout(Context context) {
        super(context);
    }

    public void setCenter(int x, int y) {
        mCenterX = x;
        mCenterY = y;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(mCenterX - w / 2, mCenterY - h / 2, mCenterX + w / 2, mCenterY + h / 2);
        }
    }
}
