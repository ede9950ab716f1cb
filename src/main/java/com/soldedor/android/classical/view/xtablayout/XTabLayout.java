package com.soldedor.android.classical.view.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The design library's tab row, which can also move its indicator to a tab without selecting
 * it ({@link #animateToTab(int)}).
 */
public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateToTab(int position) {
        setScrollPosition(position, 0f, true);
    }
}
