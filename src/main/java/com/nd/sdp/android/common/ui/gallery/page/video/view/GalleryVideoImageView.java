/*
 * Adapts a gesture-enabled image view to ViewAdapter, so image-loading code can reach the view
 * itself and read or replace its drawable without knowing its class.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;

public class GalleryVideoImageView extends GestureImageView implements ViewAdapter {
    public GalleryVideoImageView(Context context) {
        super(context);
    }

    public GalleryVideoImageView(Context context, @Nullable AttributeSet attrs) {
        // Passing 0 means no default style attribute is looked up from the theme.
        this(context, attrs, 0);
    }

    public GalleryVideoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Drawable getCurrentDrawable() {
        // Returns whatever drawable the image view holds, which is null before one is set.
        return getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
