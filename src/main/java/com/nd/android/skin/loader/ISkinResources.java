/*
 * Resource lookup contract in which every accessor comes in two forms, one taking a resource id
 * and one taking a resource name. Colors, dimensions and identifiers come back as plain values.
 * Drawables, color state lists, arrays and typed arrays are marked nullable, so callers must
 * handle a missing entry. SkinContext extends this, and SkinToolbar relies on it to turn library
 * attribute ids into ids valid for a given skin context.
 */
package com.nd.android.skin.loader;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

public interface ISkinResources {

    /**
     * SkinToolbar passes R.attr.navigationIcon through this before asking that context's theme, so
     * the id returned must be usable with the same context's theme and resources.
     */
    int convertResourceId(int resId);

    /**
     * Name-based form that takes a type string such as the SkinContext RES_TYPE constants together
     * with a resource name.
     */
    int convertResourceId(String resType, String resName);

    int getAttrIdentifier(@AttrRes int resId);

    int getAttrIdentifier(String resName);

    int getColor(@ColorRes int resId);

    int getColor(String resName);

    @Nullable
    ColorStateList getColorStateList(@ColorRes int resId);

    @Nullable
    ColorStateList getColorStateList(String resName);

    float getDimension(@DimenRes int resId);

    float getDimension(String resName);

    int getDimensionPixelSize(@DimenRes int resId);

    int getDimensionPixelSize(String resName);

    @Nullable
    Drawable getDrawable(@DrawableRes int resId);

    @Nullable
    Drawable getDrawable(String resName);

    @Nullable
    int[] getIntArray(@ArrayRes int resId);

    @Nullable
    int[] getIntArray(String resName);

    @Nullable
    String[] getStringArray(@ArrayRes int resId);

    @Nullable
    String[] getStringArray(String resName);

    int getStyleIdentifier(@StyleRes int resId);

    int getStyleIdentifier(String resName);

    @Nullable
    CharSequence[] getTextArray(@ArrayRes int resId);

    @Nullable
    CharSequence[] getTextArray(String resName);

    @Nullable
    TypedArray obtainTypedArray(@ArrayRes int resId);

    @Nullable
    TypedArray obtainTypedArray(String resName);

    boolean isOriginal();

}
