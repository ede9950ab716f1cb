/*
 * Toolbar subclass that takes its navigation icon from a chain of SkinContext objects and keeps
 * the title and subtitle text styles in force across text changes. The constructor walks from the
 * given skin context through getBase() and uses the first navigationIcon it resolves for three
 * things: the navigation icon, Toolbar's private collapse icon field, and the collapse button if
 * one exists. It reaches those private members by reflection. Title and subtitle appearance calls
 * are stored in fields and applied again by every setTitle and setSubtitle overload.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

/**
 * 继承系统toolbar，增强其换肤功能
 */
public class SkinToolbar extends Toolbar {

    /**
     * Last title style given to setTitleTextAppearance. These fields have no initializers, so a
     * value stored by the override while super() is running is kept.
     */
    Context titleAppearanceContext;
    int titleAppearanceResId;
    Context subtitleAppearanceContext;
    int subtitleAppearanceResId;


    public SkinToolbar(Context themeContext, SkinContext skinContext, AttributeSet attrs) {
        super(themeContext, attrs);
        SkinContext sContext = skinContext;
        // Walks from the given context toward its bases. A null skinContext skips the lookup and
        // leaves whatever icon super set.
        while (sContext != null) {
            TypedArray a = null;
            try {
                // The attribute id is converted for each context, so each one reads navigationIcon
                // under its own id. The default of -1 means the theme has no value.
                a = sContext.getTheme().obtainStyledAttributes(null, new int[]{sContext.convertResourceId(R.attr.navigationIcon)}, 0, 0);
                int navigationIconResId = a.getResourceId(0, -1);
                // Example: if the first context has no navigationIcon but its base does, the loop
                // moves on once and uses the base's drawable.
                if (navigationIconResId != -1) {
                    Drawable drawable = sContext.getResources().getDrawable(navigationIconResId);
                    setNavigationIcon(drawable);
                    // Stores the drawable in the private collapse icon field first, then updates
                    // the collapse button if it already exists.
                    setToolbarField("mCollapseIcon", drawable);
                    applyCollapseIcon(drawable);
                    // Stops at the first match, so a nearer context overrides its bases.
                    break;
                }
            } catch (Resources.NotFoundException e) {
                // A missing drawable is only printed, and the loop goes on to the base context.
                e.printStackTrace();
            } finally {
                // Runs on every path, including the break.
                if (a != null) {
                    a.recycle();
                }
            }
            sContext = sContext.getBase();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void applyTitleTextAppearance() {
        // Nothing is applied until both a context and a nonzero style id have been stored.
        if (titleAppearanceContext == null || titleAppearanceResId == 0) {
            return;
        }
        try {
            // Goes to super because the override only stores the values and comes back here. A
            // RuntimeException from a bad style is printed, so the calling setTitle still
            // completes.
            super.setTitleTextAppearance(titleAppearanceContext, titleAppearanceResId);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void applyCollapseIcon(Drawable drawable) {
        try {
            Field collapseButtonViewField = Toolbar.class.getDeclaredField("mCollapseButtonView");
            collapseButtonViewField.setAccessible(true);
            Object collapseButtonView = collapseButtonViewField.get(this);
            // The image is set only when the button already exists; otherwise only the
            // mCollapseIcon value set earlier remains.
            if (collapseButtonView != null) {
                ((ImageButton) collapseButtonView).setImageDrawable(drawable);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setToolbarField(String fieldName, Object value) {
        try {
            // Uses Toolbar.class rather than getClass() because getDeclaredField does not see
            // private fields inherited from a superclass. If the field is missing, the error is
            // printed and nothing changes.
            Field field = Toolbar.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void applySubtitleTextAppearance() {
        if (subtitleAppearanceContext == null || subtitleAppearanceResId == 0) {
            return;
        }
        try {
            super.setSubtitleTextAppearance(subtitleAppearanceContext, subtitleAppearanceResId);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSubtitleTextAppearance(Context context, int resId) {
        // Stored before applying so that later setSubtitle calls can apply the same style again.
        this.subtitleAppearanceContext = context;
        this.subtitleAppearanceResId = resId;
        applySubtitleTextAppearance();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        // Applies the stored style again after the text changes, and does nothing if no style was
        // stored.
        applySubtitleTextAppearance();
    }

    @Override
    public void setSubtitle(int resId) {
        super.setSubtitle(resId);
        applySubtitleTextAppearance();
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        this.titleAppearanceContext = context;
        this.titleAppearanceResId = resId;

        applyTitleTextAppearance();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        applyTitleTextAppearance();
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        applyTitleTextAppearance();
    }
}
