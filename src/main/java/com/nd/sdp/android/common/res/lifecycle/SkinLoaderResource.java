/*
 * Adapts a SkinContext to the CommonSkinUtils resource interface by forwarding every lookup, by
 * resource id or by name, to the held context. Each lookup catches Resources.NotFoundException,
 * prints it and returns a fallback instead: 0 for colors and sizes, null for objects and arrays,
 * and the id passed in for id mappings. Name lookups also return that fallback at once for a null
 * or empty name. decodeResource is the only method that also falls back to the caller's Resources.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Skin Resource
 *
 * @deprecated 已废弃，应用不可调用
 */
@Deprecated
public class SkinLoaderResource implements CommonSkinUtils.IResource {
    /**
     * Defaults to the skin manager's system skin context. This initializer runs before either
     * constructor body, so SkinManager.getInstance() is called even when the package-private
     * constructor then replaces the value.
     */
    private SkinContext mSkinContext = SkinManager.getInstance().getSystemSkinContext();

    public SkinLoaderResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets code in this package use a specific skin context instead of the system one; the
     * argument is stored with no null check.
     */
    SkinLoaderResource(SkinContext skinContext) {
        mSkinContext = skinContext;
    }

    /**
     * Maps id through getResourceId and decodes the result from the skin context's Resources. Only
     * when that gives null and res is non-null is the original id decoded from res. Any Exception
     * from that second decode is printed and leaves null, while the first decode is not guarded.
     * Example: if the context throws for id 5, getResourceId returns 5, and if the skin decode
     * gives null the bitmap comes from res.
     */
    @Override
    public Bitmap decodeResource(Resources res, @DrawableRes int id) {
        int newResId = getResourceId(id);
        Bitmap bitmap = BitmapFactory.decodeResource(mSkinContext.getResources(), newResId);
        if (bitmap == null && res != null) {
            try {
                bitmap = BitmapFactory.decodeResource(res, id);//当前
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * On NotFoundException the id passed in is returned, so a missing mapping yields the input id
     * rather than 0.
     */
    @Override
    public int getAttrIdentifier(@AttrRes int id) {
        try {
            id = mSkinContext.getAttrIdentifier(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * A null or empty name, or a missing attribute, gives 0, so 0 here means not found.
     */
    @Override
    public int getAttrIdentifier(String name) {
        int id = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                id = mSkinContext.getAttrIdentifier(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * A missing color gives 0, which is also fully transparent ARGB, so callers cannot tell the
     * two apart.
     */
    @Override
    public int getColor(@ColorRes int id) {
        int color = 0;
        try {
            color = mSkinContext.getColor(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Same fallback as the id form; a null or empty name returns 0 without querying the skin
     * context.
     */
    @Override
    public int getColor(String name) {
        int color = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                color = mSkinContext.getColor(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * null means the color list was not found, so callers must check before use.
     */
    @Override
    public ColorStateList getColorStateList(@ColorRes int id) {
        ColorStateList color = null;
        try {
            color = mSkinContext.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }

    @Override
    public ColorStateList getColorStateList(String name) {
        ColorStateList color = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                color = mSkinContext.getColorStateList(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * A missing dimension gives 0f, the same as a real zero-size dimension.
     */
    @Override
    public float getDimension(@DimenRes int id) {
        float size = 0;
        try {
            size = mSkinContext.getDimension(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public float getDimension(String name) {
        float size = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                size = mSkinContext.getDimension(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    @Override
    public int getDimensionPixelSize(@DimenRes int id) {
        int size = 0;
        try {
            size = mSkinContext.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public int getDimensionPixelSize(String name) {
        int size = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                size = mSkinContext.getDimensionPixelSize(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * null for a missing drawable; the name form also returns null for a null or empty name.
     */
    @Override
    public Drawable getDrawable(@DrawableRes int id) {
        Drawable d = null;
        try {
            d = mSkinContext.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return d;
    }

    @Override
    public Drawable getDrawable(String name) {
        Drawable d = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                d = mSkinContext.getDrawable(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    /**
     * This and the string and text array lookups return null, not an empty array, when the array
     * is missing or the name is empty.
     */
    @Override
    public int[] getIntArray(@ArrayRes int id) {
        int[] arr = null;
        try {
            arr = mSkinContext.getIntArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return arr;
    }

    @Override
    public int[] getIntArray(String name) {
        int[] arr = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                arr = mSkinContext.getIntArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    /**
     * On NotFoundException the input id comes back unchanged; decodeResource relies on this to
     * retry the original id. Example: if the context throws for 42, 42 is returned.
     */
    @Override
    public int getResourceId(int id) {
        try {
            id = mSkinContext.convertResourceId(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public String[] getStringArray(@ArrayRes int id) {
        String[] arr = null;
        try {
            arr = mSkinContext.getStringArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return arr;
    }

    @Override
    public String[] getStringArray(String name) {
        String[] arr = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                arr = mSkinContext.getStringArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    @Override
    public CharSequence[] getTextArray(@ArrayRes int id) {
        CharSequence[] arr = null;
        try {
            arr = mSkinContext.getTextArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return arr;
    }

    @Override
    public CharSequence[] getTextArray(String name) {
        CharSequence[] arr = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                arr = mSkinContext.getTextArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    /**
     * Under Android's TypedArray contract, a non-null result should be recycled by the caller;
     * null means not found.
     */
    @Override
    public TypedArray obtainTypedArray(@ArrayRes int id) {
        TypedArray arr = null;
        try {
            arr = mSkinContext.obtainTypedArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * A null or empty name returns null with no TypedArray obtained, so nothing needs recycling.
     */
    @Override
    public TypedArray obtainTypedArray(String name) {
        TypedArray arr = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                arr = mSkinContext.obtainTypedArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }
}
