/*
 * Single-tap listener that walks up from the tapped view to the nearest ancestor whose class is
 * exactly GalleryPager and calls its exit. Subclasses of GalleryPager do not match, and a tap
 * outside any pager does nothing.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnSingleTapListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * 点击退出
 * 需要传入{@link Gallery#tracker} 才可有效触发退出动画
 */
public class OnTapExitListener<T extends GalleryData> implements OnSingleTapListener<T> {

    @Override
    public void onSingelTapConfirmed(View view, T item, int index) {
        View parent = (View) view.getParent();
        while (parent != null && parent.getClass() != GalleryPager.class) {
            parent = (View) parent.getParent();
        }
        GalleryPager galleryPager = (GalleryPager) parent;
        if (galleryPager != null) {
            galleryPager.exit();
        }
    }
}
