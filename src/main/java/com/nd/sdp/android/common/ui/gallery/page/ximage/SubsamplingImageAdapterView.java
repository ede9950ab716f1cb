/*
 * Wraps the subsampling scale view as a ViewAdapter, so the gallery image loader can read its
 * current drawable and put a drawable into it.
 */
package com.nd.sdp.android.common.ui.gallery.page.ximage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.SubsamplingScaleImageView;

/**
 * 长图(超大图)显示容器
 */
public class SubsamplingImageAdapterView extends SubsamplingScaleImageView implements ViewAdapter {
    public SubsamplingImageAdapterView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SubsamplingImageAdapterView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Drawable getCurrentDrawable() {
        // Falls back to the inherited mTempDrawable when no drawable is set; MonetImageLoader uses
        // this value as the placeholder for the next load.
        Drawable drawable = getDrawable();
        return drawable == null ? mTempDrawable : drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
