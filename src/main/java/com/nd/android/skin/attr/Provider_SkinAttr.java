/*
 * Supplies the fixed list of built-in SkinAttr implementation classes through the service-loader
 * provider interface for SkinAttr. It hands back classes, not instances, so creating the attribute
 * objects is left to whoever consumes the provider. In SkinAttrRegistry, each attribute is then
 * keyed by its getAttrName result, not by its class name.
 */
package com.nd.android.skin.attr;

import android.support.annotation.Keep;

import com.nd.android.skin.attr.impl.BackgroundAttr;
import com.nd.android.skin.attr.impl.CardViewColorBackgroundAttr;
import com.nd.android.skin.attr.impl.CompoundButtonAttr;
import com.nd.android.skin.attr.impl.DrawableBottomAttr;
import com.nd.android.skin.attr.impl.DrawableLeftAttr;
import com.nd.android.skin.attr.impl.DrawableRightAttr;
import com.nd.android.skin.attr.impl.DrawableTopAttr;
import com.nd.android.skin.attr.impl.IndeterminateDrawableAttr;
import com.nd.android.skin.attr.impl.LayoutHeightAttr;
import com.nd.android.skin.attr.impl.ProgressDrawableAttr;
import com.nd.android.skin.attr.impl.SrcAttr;
import com.nd.android.skin.attr.impl.TabLayoutTabIndicatorColor;
import com.nd.android.skin.attr.impl.TabLayoutTabSelectedTextColor;
import com.nd.android.skin.attr.impl.TabLayoutTabTextColor;
import com.nd.android.skin.attr.impl.TextAppearanceAttr;
import com.nd.android.skin.attr.impl.TextColorAttr;
import com.nd.android.skin.attr.impl.TextCursorDrawableAttr;
import com.nd.android.skin.attr.impl.ToobarTitleTextAppearance;
import com.nd.android.skin.attr.impl.ToolbarNavigationIconAttr;
import com.nd.android.skin.attr.impl.ToolbarSubTitleTextAppearance;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

/**
 * Keep stops code shrinking from removing or renaming this class, which is only reached by
 * reflection and has no direct callers.
 */
@Keep
public final class Provider_SkinAttr implements IServiceProvider<SkinAttr> {

    public Provider_SkinAttr() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends SkinAttr>> provide() {
        // Returns twenty classes in a fixed-size list, so callers cannot add or remove entries;
        // the order carries no meaning here.
        return Arrays.asList(
                DrawableTopAttr.class,
                ProgressDrawableAttr.class,
                ToolbarNavigationIconAttr.class,
                TextAppearanceAttr.class,
                TextColorAttr.class,
                TextCursorDrawableAttr.class,
                DrawableRightAttr.class,
                TabLayoutTabTextColor.class,
                SrcAttr.class,
                ToobarTitleTextAppearance.class,
                CardViewColorBackgroundAttr.class,
                DrawableLeftAttr.class,
                BackgroundAttr.class,
                LayoutHeightAttr.class,
                CompoundButtonAttr.class,
                IndeterminateDrawableAttr.class,
                ToolbarSubTitleTextAppearance.class,
                DrawableBottomAttr.class,
                TabLayoutTabIndicatorColor.class,
                TabLayoutTabSelectedTextColor.class
        );
    }
}
