/*
 * Base for a chain of SkinContext layers: every lookup is forwarded to the SkinContext set by
 * attachBase. While none is attached, a lookup returns null, 0 or 0f instead of failing.
 * Subclasses override single lookups and, as @CallSuper requires, call the super method so
 * forwarding continues down the chain. findRes walks the same chain to find the first layer that
 * can resolve a named resource.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Custom implements {@link SkinContext} to get more flexible control
 * should use {@link SkinContextFactory} to accomplish this.
 */
abstract class SkinContextWrapper implements SkinContext {

    /**
     * Set only through attachBase; it may itself be a SkinContextWrapper, which is what lets
     * findRes recurse.
     */
    private SkinContext mBase;

    SkinContextWrapper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Replaces any earlier base outright. A subclass overriding this must call super, or every
     * forwarded lookup keeps returning its default.
     */
    @CallSuper
    @Override
    public void attachBase(SkinContext newBase) {
        mBase = newBase;
    }

    @CallSuper
    @Override
    public int getAttrIdentifier(int attrResId) {
        return mBase != null ? mBase.getAttrIdentifier(attrResId) : 0;
    }

    @CallSuper
    @Override
    public int getAttrIdentifier(String attrName) {
        return mBase != null ? mBase.getAttrIdentifier(attrName) : 0;
    }

    @Override
    public final SkinContext getBase() {
        return mBase;
    }

    /**
     * Asks the next layer, so the context comes from further down the chain; null when no layer is
     * attached.
     */
    @CallSuper
    @Override
    public Context getBaseContext() {
        return mBase != null ? mBase.getBaseContext() : null;
    }

    @CallSuper
    @Override
    public int getColor(int colorResId) {
        return mBase != null ? mBase.getColor(colorResId) : 0;
    }

    @CallSuper
    @Override
    public int getColor(String colorName) {
        return mBase != null ? mBase.getColor(colorName) : 0;
    }

    @CallSuper
    @Override
    public ColorStateList getColorStateList(int colorResId) {
        return mBase != null ? mBase.getColorStateList(colorResId) : null;
    }

    @CallSuper
    @Override
    public ColorStateList getColorStateList(String colorName) {
        return mBase != null ? mBase.getColorStateList(colorName) : null;
    }

    @CallSuper
    @Override
    public Context getContext() {
        return mBase != null ? mBase.getContext() : null;
    }

    @CallSuper
    @Override
    public float getDimension(int dimensionResId) {
        return mBase != null ? mBase.getDimension(dimensionResId) : 0f;
    }

    @CallSuper
    @Override
    public float getDimension(String dimensionName) {
        return mBase != null ? mBase.getDimension(dimensionName) : 0f;
    }

    @CallSuper
    @Override
    public int getDimensionPixelSize(int dimensionResId) {
        return mBase != null ? mBase.getDimensionPixelSize(dimensionResId) : 0;
    }

    @CallSuper
    @Override
    public int getDimensionPixelSize(String dimensionName) {
        return mBase != null ? mBase.getDimensionPixelSize(dimensionName) : 0;
    }

    @CallSuper
    @Override
    public Drawable getDrawable(int drawableResId) {
        return mBase != null ? mBase.getDrawable(drawableResId) : null;
    }

    @CallSuper
    @Override
    public Drawable getDrawable(String drawableName) {
        return mBase != null ? mBase.getDrawable(drawableName) : null;
    }

    @CallSuper
    @Override
    public int[] getIntArray(int intArrayResId) {
        return mBase != null ? mBase.getIntArray(intArrayResId) : null;
    }

    @CallSuper
    @Override
    public int[] getIntArray(String intArrayName) {
        return mBase != null ? mBase.getIntArray(intArrayName) : null;
    }

    @CallSuper
    @Override
    public String getPackageName() {
        return mBase != null ? mBase.getPackageName() : null;
    }

    @Deprecated
    @CallSuper
    @Override
    public final String getPageageName() {
        return getPackageName();
    }

    @CallSuper
    @Override
    public Resources getResources() {
        return mBase != null ? mBase.getResources() : null;
    }

    @CallSuper
    @Override
    public String[] getStringArray(int stringArrayResId) {
        return mBase != null ? mBase.getStringArray(stringArrayResId) : null;
    }

    @CallSuper
    @Override
    public String[] getStringArray(String stringArrayName) {
        return mBase != null ? mBase.getStringArray(stringArrayName) : null;
    }

    @CallSuper
    @Override
    public int getStyleIdentifier(int styleResId) {
        return mBase != null ? mBase.getStyleIdentifier(styleResId) : 0;
    }

    @CallSuper
    @Override
    public int getStyleIdentifier(String styleName) {
        return mBase != null ? mBase.getStyleIdentifier(styleName) : 0;
    }

    @CallSuper
    @Override
    public CharSequence[] getTextArray(int textArrayResId) {
        return mBase != null ? mBase.getTextArray(textArrayResId) : null;
    }

    @CallSuper
    @Override
    public CharSequence[] getTextArray(String textArrayName) {
        return mBase != null ? mBase.getTextArray(textArrayName) : null;
    }

    @CallSuper
    @Override
    public Resources.Theme getTheme() {
        return mBase != null ? mBase.getTheme() : null;
    }

    @CallSuper
    @Override
    public TypedArray obtainTypedArray(int typedArrayResId) {
        return mBase != null ? mBase.obtainTypedArray(typedArrayResId) : null;
    }

    @CallSuper
    @Override
    public TypedArray obtainTypedArray(String typedArrayName) {
        return mBase != null ? mBase.obtainTypedArray(typedArrayName) : null;
    }

    /**
     * Recursive step: returns this when its own convertResourceId(type, name) is nonzero.
     * Otherwise it asks mBase if that is also a wrapper, and returns tail once the chain reaches a
     * layer that is not. For a chain A -> B -> C with C not a wrapper: if A gives 0 and B gives a
     * nonzero id, the result is B; if both give 0, the result is A (the tail passed in), and C is
     * never asked.
     */
    private SkinContext findRes(SkinContext tail, String type, String name) {
        return convertResourceId(type, name) == 0
                ? (mBase instanceof SkinContextWrapper ? ((SkinContextWrapper) mBase).findRes(tail, type, name)
                : tail) : this;
    }

    /**
     * Starts the walk with this as the fallback, so the result is non-null even when no layer
     * resolves the name.
     */
    @NonNull
    @Override
    public final SkinContext findRes(String type, String name) {
        return findRes(this, type, name);
    }
}
