/*
 * Static helpers that turn an item's string fields into view values. Colours and font sizes fall
 * back to transparent and 14sp. Icons load through Glide from the URL that CSImageUrlCreator
 * builds for the requested size, decoded at that size.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.ent.glide.CSImageUrlCreator;

/**
 * 粒子的颜色、字号、背景和图标
 */
final class ParticleUtil {

    private static final float DEFAULT_FONT_SIZE_SP = 14;

    private ParticleUtil() {
    }

    /**
     * A colour such as "#RRGGBB" or "#AARRGGBB"; none, or one that cannot be read, is transparent.
     */
    static int getColor(Context context, String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            // The string is trimmed first, since Color.parseColor rejects surrounding spaces. "
            // #FF0000 " gives opaque red, while "red1" throws and falls back to transparent.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * The font size in sp, as pixels; 14sp when none is given.
     */
    static float getFontSize(Context context, String fontSize) {
        float sp = DEFAULT_FONT_SIZE_SP;
        if (!TextUtils.isEmpty(fontSize)) {
            try {
                sp = Float.parseFloat(fontSize.trim());
            } catch (NumberFormatException ignored) {
                // the default size
            }
        }
        // Sp follows the user's font scale. "12" at a scaled density of 2 gives 24 pixels, and an
        // unreadable "abc" keeps 14sp, which is 28 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @NonNull
    static Drawable getRoundBg(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The image of a content-service dentry (or an address) into the view, at the given size.
     */
    static void loadIcon(String imageInfo, int size, ImageView view) {
        if (TextUtils.isEmpty(imageInfo)) {
            // Clearing matters for a reused view, which would otherwise keep showing the image it
            // had before.
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(new CSImageUrlCreator(imageInfo, size).getUrl()).override(size, size).into(view);
    }

    /**
     * The image as the text's leading icon, iconSize square.
     */
    static void loadIcon(String imageInfo, int size, final TextView view, final int iconSize) {
        if (TextUtils.isEmpty(imageInfo)) {
            view.setCompoundDrawables(null, null, null, null);
            return;
        }
        Glide.with(view.getContext()).load(new CSImageUrlCreator(imageInfo, size).getUrl()).override(size, size)
                .into(new SimpleTarget<GlideDrawable>(size, size) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set here; the image is decoded at size but shown iconSize square.
                        resource.setBounds(0, 0, iconSize, iconSize);
                        view.setCompoundDrawables(resource, null, null, null);
                    }
                });
    }
}
