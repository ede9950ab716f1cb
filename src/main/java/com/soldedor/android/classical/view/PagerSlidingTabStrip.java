/*
 * Horizontally scrolling strip of text tabs, one per page of a ViewPager's adapter, with an
 * underline under the tab of the current page. setViewPager must run first: it registers a
 * listener that tracks the selected page and forwards each pager event to the optional delegate,
 * then builds the tabs. notifyDataSetChanged rebuilds them when the adapter's pages change.
 * Tapping a tab sets the pager's current item, which returns through onPageSelected to move the
 * underline.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a {@link ViewPager} (its page titles), with an underline under
 * the current page. Tapping a tab turns the pager to it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    /**
     * Optional listener that gets each pager event the strip hears; it may be set before or after
     * setViewPager.
     */
    private ViewPager.OnPageChangeListener mDelegate;
    private int mUnderlineColor = Color.RED;
    /**
     * Index of the tab to underline, kept equal to the pager's selected page.
     */
    private int mCurrent;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so the weighted tabs fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mDelegate != null) {
                    mDelegate.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
                if (mDelegate != null) {
                    mDelegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) {
                    mDelegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Read after the listener is added, so the underline starts at the pager's current page.
        mCurrent = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Needs setViewPager to have run, since it reads the pager; with no adapter the row is left
     * empty.
     */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence title = adapter.getPageTitle(i);
            // A page with no title is labelled by its 1-based number, so page 0 shows "1".
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when the current index has no tab yet, such as before tabs are built, and then
        // nothing is drawn.
        View tab = mTabs.getChildAt(mCurrent);
        if (tab != null) {
            mPaint.setColor(mUnderlineColor);
            // The underline is 2 dp tall, 6 px at density 3, drawn at the strip's bottom edge from
            // the tab's left to its right.
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mPaint);
        }
    }
}
