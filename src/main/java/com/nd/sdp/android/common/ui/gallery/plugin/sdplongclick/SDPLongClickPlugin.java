/*
 * Plugs a long-press gesture into the gallery loader for GalleryImage pages. The Builder collects
 * menu items into the photo viewer's long-click listener, and apply registers a handler that finds
 * the activity behind the pressed view and passes it the picture's uri as text.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick;

import android.app.Activity;
import android.view.View;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.LongClickItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnLongPressedListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.plugin.LoaderPlugin;

/**
 * The gallery's long press on a picture: the menu of the added actions that apply to it, as the
 * photo viewer shows it.
 */
public class SDPLongClickPlugin implements LoaderPlugin {

    private final PluginPictureLongClickListener mListener;

    /**
     * Private, so an instance comes only from Builder.build.
     */
    private SDPLongClickPlugin(PluginPictureLongClickListener listener) {
        mListener = listener;
    }

    @Override
    public Loader apply(Loader loader) {
        return loader.gesture(GestureListenerOptions.longPress(GalleryImage.class, new OnLongPressedListener<GalleryImage>() {
            @Override
            public void onLongPress(View p, GalleryImage image, int index) {
                // The view's context may be a theme wrapper, so the activity under it is looked
                // up; nothing happens when none is found or the picture has no uri.
                Activity activity = StyleUtils.contextThemeWrapperToActivity(p.getContext());
                if (activity != null && image.uri != null) {
                    mListener.onLongClick(activity, image.uri.toString());
                }
            }
        }));
    }

    public static class Builder {
        private final PluginPictureLongClickListener.Builder mBuilder = new PluginPictureLongClickListener.Builder();

        public Builder item(LongClickItem item) {
            // Each call adds one item and returns the builder, so calls chain before build.
            mBuilder.addLongClickItem(item);
            return this;
        }

        public SDPLongClickPlugin build() {
            return new SDPLongClickPlugin(mBuilder.build());
        }
    }
}
