/*
 * Builds a vertical list inside a ScrollView as the screen content and assigns it to the inherited
 * mRootLayout. It then calls setupViews, so subclasses can add their buttons with createButton and
 * longer lists scroll.
 */
package com.nd.module_popup.debug.base;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class BtnListTestActivity extends AbstractPopupTestActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScrollView scrollView = new ScrollView(this);

        mRootLayout = new LinearLayout(this);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes only one direct child, so every button goes into this inner linear
        // layout rather than into the scroll view.
        scrollView.addView(mRootLayout);

        setContentView(scrollView);

        setupViews();
    }

    /**
     * Called after mRootLayout is set up; subclasses add their test buttons here.
     */
    public abstract void setupViews();
}
