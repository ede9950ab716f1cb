/*
 * ViewPager that reports each setAdapter call to one optional listener, which GalleryPager uses to
 * build its transition animator as soon as an adapter is set.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 设置 adapter 时会回调通知的 ViewPager
 */
public class CompatViewPager extends ViewPager {

    @Nullable
    private OnAdapterChange mOnAdapterChange;

    public interface OnAdapterChange {
        void onAdapterChange(PagerAdapter pagerAdapter);
    }

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The superclass runs first so the listener sees the adapter already installed; a null
        // adapter is passed on as well.
        super.setAdapter(adapter);
        if (mOnAdapterChange != null) {
            mOnAdapterChange.onAdapterChange(adapter);
        }
    }

    public void setOnAdapterChange(@Nullable OnAdapterChange onAdapterChange) {
        mOnAdapterChange = onAdapterChange;
    }
}
