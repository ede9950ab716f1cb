package com.nd.module_popup.widget.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer that snack bars show in: it holds one ReverseFrameLayout, into which its
 * NDSnackBarManager puts the bars.
 */
public class NDSnackBarLayer extends FrameLayout {

    private final NDSnackBarManager mSnackBarManager;

    public NDSnackBarLayer(Context context) {
        this(context, null);
    }

    public NDSnackBarLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReverseFrameLayout container = new ReverseFrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mSnackBarManager = new NDSnackBarManager(container);
    }

    public NDSnackBarManager getSnackBarManager() {
        return mSnackBarManager;
    }

    /**
     * A frame that draws its children last to first: the manager puts the newest bar at index 0,
     * which then draws over the older ones as it slides in.
     */
    public static class ReverseFrameLayout extends FrameLayout {

        public ReverseFrameLayout(Context context) {
            super(context);
            setChildrenDrawingOrderEnabled(true);
        }

        @Override
        protected int getChildDrawingOrder(int childCount, int i) {
            return childCount - 1 - i;
        }

        /** The bars stack one under another (by translation), so the frame is as tall as all of them. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                height += getChildAt(i).getMeasuredHeight();
            }
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }
}
