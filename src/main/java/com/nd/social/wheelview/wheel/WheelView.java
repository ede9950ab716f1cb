/*
 * Shows a vertical strip of adapter rows with the current item in the middle and turns it by pixel
 * offsets. Gesture callbacks and the fling runnable feed pixel deltas to doScroll, which turns
 * whole item heights into a new current item and keeps the remainder in mScrollOffset;
 * rebuildItems then recreates the rows and shifts them by that remainder. When a drag or fling
 * ends, justify snaps to the nearest item and reports that scrolling finished. Item height comes
 * from the first child in onLayout, so drags, flings and taps do nothing until the wheel has been
 * laid out once.
 */
package com.nd.social.wheelview.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nd.social.wheelview.wheel.adapter.WheelViewAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;
import com.nd.social.wheelview.wheel.listener.OnWheelClickedListener;
import com.nd.social.wheelview.wheel.listener.OnWheelScrollListener;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel: shows a few items of an adapter around the current one, which stands in the
 * middle; dragging or flinging turns the wheel item by item, tapping an item reports it.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic = false;
    /**
     * Pixels dragged that do not yet make up a whole item; after doScroll it lies strictly between
     * minus and plus one item height, and at the ends of a non-cyclic wheel it is zero.
     */
    private int mScrollOffset = 0;
    private int mItemHeight = 0;
    /**
     * Makes the started and finished scroll callbacks fire once per gesture rather than on every
     * movement.
     */
    private boolean mScrolling = false;

    private final Scroller mScroller;
    /**
     * Scroller position already applied during a fling; each frame applies only the difference
     * from it.
     */
    private int mLastScrollY;
    private final GestureDetector mGestureDetector;

    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new LinkedList<>();

    /**
     * Any change in the adapter's data rebuilds the rows from the current item.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel stops a running fling; the fling runnable then finds the
                // scroller finished on its next frame and settles the wheel.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the finger's movement reversed, so the negation gives a positive
                // delta when the finger moves down, which turns the wheel towards lower items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                int max = Integer.MAX_VALUE / 2;
                // The fling starts at 0 with limits of plus and minus half of Integer.MAX_VALUE,
                // so no bound stops it in practice; only the deltas from mLastScrollY matter.
                mScroller.fling(0, mLastScrollY, 0, (int) velocityY, 0, 0, -max, max);
                startScrolling();
                post(mFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemHeight > 0) {
                    int center = getHeight() / 2;
                    // Counts rows from the middle, rounding to the nearest row: height 200 and row
                    // height 40 give centre 100, so a tap at y 150 gives floor(70 / 40) = 1, the
                    // next item, y 90 gives 0, the current item, and y 70 gives floor(-10 / 40) =
                    // -1.
                    int items = (int) Math.floor((e.getY() - center + mItemHeight / 2f) / mItemHeight);
                    int index = mCurrentItem + items;
                    if (isValidItemIndex(index)) {
                        notifyClickListeners(normalize(index));
                    }
                }
                return true;
            }
        });
    }

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame applies the scroller's movement since the last frame and posts itself
            // again; when the scroller is done, justify snaps to an item.
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                doScroll(y - mLastScrollY);
                mLastScrollY = y;
                post(this);
            } else {
                justify();
            }
        }
    };

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            // Detach from the old adapter so its later changes no longer rebuild this wheel.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuildItems();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        rebuildItems();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated ignored: the wheel jumps to the item
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Outside the range a non-cyclic wheel ignores the call, while a cyclic one wraps the
        // index, so with 10 items -1 becomes 9.
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = normalize(index);
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // A jump drops any partial drag, so the new item is drawn exactly in the middle.
            mScrollOffset = 0;
            notifyChangingListeners(old, mCurrentItem);
            rebuildItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyClickListeners(int item) {
        for (OnWheelClickedListener listener : mClickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        int count = getItemsCount();
        // On a cyclic wheel every index is valid while there is at least one item, since normalize
        // wraps it later.
        return count > 0 && (mCyclic || (index >= 0 && index < count));
    }

    /**
     * The count must be above zero; every caller checks this first. Java's remainder keeps the
     * sign, so -1 % 10 = -1 is moved into range as 9.
     */
    private int normalize(int index) {
        int count = getItemsCount();
        int r = index % count;
        return r < 0 ? r + count : r;
    }

    /**
     * Turns the wheel by delta pixels; whole items move the current item.
     */
    private void doScroll(int delta) {
        if (mItemHeight <= 0 || getItemsCount() == 0) {
            return;
        }
        mScrollOffset += delta;
        // Integer division truncates towards zero: with a row height of 40, an offset of 90 makes
        // 2 items and -50 makes -1, leaving remainders of 10 and -10.
        int items = mScrollOffset / mItemHeight;
        // A positive offset, from dragging down, moves to lower items; with current item 3 and
        // offset 90 the target is 1.
        int target = mCurrentItem - items;
        int count = getItemsCount();
        if (!mCyclic) {
            if (target < 0) {
                items = mCurrentItem;
                target = 0;
            } else if (target >= count) {
                items = mCurrentItem - count + 1;
                target = count - 1;
            }
        }
        mScrollOffset -= items * mItemHeight;
        if (target != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = mCyclic ? normalize(target) : target;
            notifyChangingListeners(old, mCurrentItem);
        }
        // Pulling past the first or last item of a non-cyclic wheel leaves no visible shift.
        if (!mCyclic && ((mCurrentItem == 0 && mScrollOffset > 0) || (mCurrentItem == count - 1 && mScrollOffset < 0))) {
            mScrollOffset = 0;
        }
        rebuildItems();
    }

    /**
     * Settles on the nearest item after a drag or fling.
     */
    private void justify() {
        // Remainders of more than half a row finish turning to the next item, so with row height
        // 40 an offset of 30 scrolls 10 more and -30 scrolls -10; smaller ones fall back to the
        // current item.
        if (mItemHeight > 0 && Math.abs(mScrollOffset) > mItemHeight / 2) {
            doScroll(mScrollOffset > 0 ? mItemHeight - mScrollOffset : -mItemHeight - mScrollOffset);
        }
        mScrollOffset = 0;
        rebuildItems();
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while disabled or without an adapter.
        if (!isEnabled() || mAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, the parent is asked not to intercept, so an enclosing scroll
            // view does not take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        // If the release started a fling, the scroller is running and the fling runnable settles
        // later; otherwise the drag is settled here.
        if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            justify();
        }
        return handled;
    }

    /**
     * Lays out the visible items: the current one in the middle, its neighbours around it.
     */
    private void rebuildItems() {
        // Every rebuild recreates all rows from the adapter; no views are reused.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Told before the rows are made, so the adapter styles the current item as selected.
        mAdapter.setCurrentIndex(mCurrentItem);
        // Always builds 2 * (count / 2) + 1 rows, so an even count of 4 shows 5 rows and the
        // current item stays in the middle.
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View view;
            // Indices past the ends of a non-cyclic wheel get empty rows, which keep the current
            // item centred: with 5 rows and current item 0, indices -2 and -1 are blank.
            if (isValidItemIndex(i)) {
                view = mAdapter.getItem(mCyclic ? normalize(i) : i, null, this);
            } else {
                view = mAdapter.getEmptyItem(null, this);
            }
            if (view != null) {
                addView(view);
            }
        }
        setTranslationY(0);
        for (int i = 0; i < getChildCount(); i++) {
            // Each row is shifted by the partial drag, which shows the wheel between two items.
            getChildAt(i).setTranslationY(mScrollOffset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Every row is assumed to be as tall as the first; the height stays 0 until the first
            // layout with rows.
            mItemHeight = getChildAt(0).getHeight();
        }
    }
}
