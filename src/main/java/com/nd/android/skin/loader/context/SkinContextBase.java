/*
 * Resolves each resource request in this context's own resources first, and otherwise in the
 * wrapped chain through super. An integer id belongs to the base context's package. It is
 * translated by taking its type and entry name and looking that pair up under this context's
 * package name. A name request uses a fixed type per getter. A zero result, or a NotFoundException
 * while reading, falls back to the superclass method with the original argument.
 */
package com.nd.android.skin.loader.context;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.nd.android.skin.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 具体Context对系统的Resources相关方法进行覆盖
 */
class SkinContextBase extends SkinContextWrapper {

    SkinContextBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * For the original skin the id is returned unchanged. Otherwise an app id for color/primary
     * maps to the skin package's color/primary id, or to 0 when the skin has no such entry.
     */
    @Override
    public final int convertResourceId(int id) {
        if (!isOriginal()) {
            try {
                String resourceTypeName = getBaseContext().getResources().getResourceTypeName(id);
                String resourceEntryName = getBaseContext().getResources().getResourceEntryName(id);
                id = this.convertResourceId(resourceTypeName, resourceEntryName);
            } catch (Resources.NotFoundException exception) {
                // An id unknown to the base context's resources also maps to 0, so the caller
                // falls back to super.
                Logger.w(getClass(), "the resource " + id + " is not exists in this skin package");
                id = 0;
            }
        }
        return id;
    }

    /**
     * Empty type or name gives 0 without a lookup, and getIdentifier gives 0 for a missing entry.
     * Unlike the integer variant, this searches under getPackageName whether or not the skin is
     * original.
     */
    @Override
    public final int convertResourceId(String resourceTypeName, String resourceEntryName) {
        int result = 0;
        if (!TextUtils.isEmpty(resourceTypeName) && !TextUtils.isEmpty(resourceEntryName)) {
            result = getResources().getIdentifier(resourceEntryName, resourceTypeName, getPackageName());
            if (result == 0) {
                Logger.w(getClass(), "the resource " + resourceEntryName + " is not exists in this skin package");
            }
        }
        return result;
    }

    /**
     * Attribute and style lookups have no try block. A zero from the skin defers to super with the
     * untranslated id.
     */
    @Override
    public int getAttrIdentifier(int id) {
        int result = convertResourceId(id);
        if (result == 0) {
            result = super.getAttrIdentifier(id);
        }
        return result;
    }

    @Override
    public int getAttrIdentifier(String idName) {
        int result = convertResourceId("attr", idName);
        if (result == 0) {
            result = super.getAttrIdentifier(idName);
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public int getColor(int id) {
        // Pattern shared by every getter below: translate, read from this context's resources when
        // non-zero, then print any NotFoundException from that read and fall back to super.
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().getColor(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getColor(id);
    }

    /** {@inheritDoc} */
    @Override
    public int getColor(String idName) {
        // Names are searched with type color here and in getColorStateList(String).
        try {
            int id = convertResourceId("color", idName);
            if (id != 0) {
                return getResources().getColor(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getColor(idName);
    }

    /** {@inheritDoc} */
    @Override
    public ColorStateList getColorStateList(int id) {
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().getColorStateList(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getColorStateList(id);
    }

    /** {@inheritDoc} */
    @Override
    public ColorStateList getColorStateList(String idName) {
        try {
            int id = convertResourceId("color", idName);
            if (id != 0) {
                return getResources().getColorStateList(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getColorStateList(idName);
    }

    /** {@inheritDoc} */
    @Override
    public float getDimension(int id) {
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().getDimension(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getDimension(id);
    }

    /** {@inheritDoc} */
    @Override
    public float getDimension(String idName) {
        try {
            // Both dimension getters search names under type dimen.
            int id = convertResourceId("dimen", idName);
            if (id != 0) {
                return getResources().getDimension(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getDimension(idName);
    }

    /** {@inheritDoc} */
    @Override
    public int getDimensionPixelSize(int id) {
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().getDimensionPixelSize(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getDimensionPixelSize(id);
    }

    /** {@inheritDoc} */
    @Override
    public int getDimensionPixelSize(String idName) {
        try {
            int id = convertResourceId("dimen", idName);
            if (id != 0) {
                return getResources().getDimensionPixelSize(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getDimensionPixelSize(idName);
    }

    /** {@inheritDoc} */
    @Override
    public Drawable getDrawable(int id) {
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                // Below API level 22 the single-argument getDrawable is used. From 22 on, a null
                // theme is passed, so no theme is applied when loading.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return getResources().getDrawable(skinId);
                } else {
                    return getResources().getDrawable(skinId, null);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getDrawable(id);
    }

    /** {@inheritDoc} */
    @Override
    public Drawable getDrawable(String idName) {
        try {
            // Names are always searched with type drawable.
            int id = convertResourceId("drawable", idName);
            if (id != 0) {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return getResources().getDrawable(id);
                } else {
                    return getResources().getDrawable(id, null);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getDrawable(idName);
    }

    /** {@inheritDoc} */
    @Override
    public int[] getIntArray(int id) {
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().getIntArray(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getIntArray(id);
    }

    /** {@inheritDoc} */
    @Override
    public int[] getIntArray(String idName) {
        try {
            // Every array getter and obtainTypedArray search names under type array, whichever
            // element type they return.
            int id = convertResourceId("array", idName);
            if (id != 0) {
                return getResources().getIntArray(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getIntArray(idName);
    }

    /** {@inheritDoc} */
    @Override
    public String[] getStringArray(int id) {
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().getStringArray(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getStringArray(id);
    }

    /** {@inheritDoc} */
    @Override
    public String[] getStringArray(String idName) {
        try {
            int id = convertResourceId("array", idName);
            if (id != 0) {
                return getResources().getStringArray(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getStringArray(idName);
    }

    @Override
    public int getStyleIdentifier(int id) {
        int result = convertResourceId(id);
        if (result == 0) {
            result = super.getStyleIdentifier(id);
        }
        return result;
    }

    @Override
    public int getStyleIdentifier(String name) {
        // Style names are searched under type style; as with attributes, zero defers to super.
        int result = convertResourceId("style", name);
        if (result == 0) {
            result = super.getStyleIdentifier(name);
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public CharSequence[] getTextArray(int id) {
        try {
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().getTextArray(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getTextArray(id);
    }

    /** {@inheritDoc} */
    @Override
    public CharSequence[] getTextArray(String idName) {
        try {
            int id = convertResourceId("array", idName);
            if (id != 0) {
                return getResources().getTextArray(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.getTextArray(idName);
    }

    @Override
    final public boolean isOriginal() {
        // True when either package name is null or both are equal. For example, base app.main with
        // skin app.skin gives false, which turns on id translation.
        String baseContextPkg = getBaseContext().getPackageName();
        String skinContextPkg = getPackageName();
        return baseContextPkg == null || skinContextPkg == null || baseContextPkg.equals(skinContextPkg);
    }

    /** {@inheritDoc} */
    @Override
    public TypedArray obtainTypedArray(int id) {
        try {
            // A translated id reads the TypedArray from the skin resources; otherwise super
            // supplies it for the original id.
            int skinId = convertResourceId(id);
            if (skinId != 0) {
                return getResources().obtainTypedArray(skinId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.obtainTypedArray(id);
    }

    /** {@inheritDoc} */
    @Override
    public TypedArray obtainTypedArray(String idName) {
        try {
            int id = convertResourceId("array", idName);
            if (id != 0) {
                return getResources().obtainTypedArray(id);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return super.obtainTypedArray(idName);
    }

}
