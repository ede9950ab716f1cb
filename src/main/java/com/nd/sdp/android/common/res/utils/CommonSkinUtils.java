/*
 * Gives static access to app resources through one pluggable IResource held in a static field,
 * catching Resources.NotFoundException and turning it into a default value. The resources covered
 * are colors, color state lists, dimensions, drawables, bitmaps, arrays, typed arrays and
 * attribute ids. Callers must run init or setSkinManager first: until then the field holds an
 * EmptyResource, and getSkinManager throws IllegalStateException, which none of the wrappers
 * catch. init tries to create a SkinLoaderResource by reflection and otherwise falls back to
 * NativeResource, which reads the given context's own Resources. Most resource kinds have four
 * overloads layered the same way: by id or by name through the manager alone, and by id or by name
 * with a Context, which retry against the context's resources when the manager's result counts as
 * missing.
 */
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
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
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

@Deprecated
public final class CommonSkinUtils {

    /**
     * Starts as an EmptyResource, which getSkinManager treats the same as null, so every lookup
     * fails until init or setSkinManager installs another implementation. It is replaced by init
     * under the class lock, or by setSkinManager without one.
     */
    private static IResource sSkinManager = new EmptyResource();

    /**
     * The block never runs because Boolean.FALSE unboxes to false; it only keeps a reference to
     * Hack in the class. All methods here are static, so an instance carries no state.
     */
    public CommonSkinUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Asks the manager first. Only a NotFoundException from the manager leads to decoding straight
     * from res, where any further exception is printed and yields null, so null may come from
     * either path.
     */
    public static Bitmap decodeResource(Resources res, @DrawableRes int drawableId) {
        Bitmap bitmap;
        try {
            bitmap = getSkinManager().decodeResource(res, drawableId);
        } catch (Resources.NotFoundException e) {
            try {
                bitmap = BitmapFactory.decodeResource(res, drawableId);
            } catch (Exception osErr) {
                osErr.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * On a NotFoundException the given id comes back unchanged, so a failing manager acts as an
     * identity mapping; NativeResource also returns the id as is.
     */
    public static int getAttrIdentifier(@AttrRes int attrsId) {
        try {
            return getSkinManager().getAttrIdentifier(attrsId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return attrsId;
    }

    /**
     * An empty or null name gives 0 without asking the manager. Otherwise the manager resolves the
     * name, and a 0 from it makes this look the name up as an attr in the context's package and
     * pass the id through getAttrIdentifier(int). Example: an unknown name gives getIdentifier 0,
     * which the int overload returns unchanged, so the result stays 0.
     */
    public static int getAttrIdentifier(Context context, String attrsIdName) {
        int resId;
        if (TextUtils.isEmpty(attrsIdName)) {
            resId = 0;
        } else {
            resId = getAttrIdentifier(attrsIdName);
            if (resId == 0 && null != context) {
                try {
                    resId = getAttrIdentifier(context.getResources().getIdentifier(attrsIdName, "attr", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return resId;
    }

    /**
     * 0 means not found: both an empty name and a swallowed NotFoundException leave the initial 0.
     */
    public static int getAttrIdentifier(String attrsIdName) {
        int resId = 0;
        if (!TextUtils.isEmpty(attrsIdName)) {
            try {
                resId = getSkinManager().getAttrIdentifier(attrsIdName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return resId;
    }

    /**
     * Returns 0 on NotFoundException, which is also the value of a fully transparent color, so a
     * real transparent resource and a failure look alike; the Context overloads treat both as
     * missing.
     */
    public static int getColor(@ColorRes int colorId) {
        try {
            return getSkinManager().getColor(colorId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * ContextCompat is asked only when the manager gave 0, so a color the manager found is never
     * replaced by the context's version.
     */
    public static int getColor(Context context, @ColorRes int colorId) {
        int color = getColor(colorId);
        if (color == 0 && null != context) {
            try {
                color = ContextCompat.getColor(context, colorId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * colorId holds the resolved color value, not an id. The manager resolves the name first; on 0
     * the name becomes a color id in the context's package, and getColor(Context, int) asks the
     * manager by that id before ContextCompat. Example: an unknown name gives id 0, both lookups
     * for id 0 throw NotFoundException and are caught, so the result is 0.
     */
    public static int getColor(Context context, String colorName) {
        int colorId;
        if (TextUtils.isEmpty(colorName)) {
            colorId = 0;
        } else {
            colorId = getColor(colorName);
            if (colorId == 0 && null != context) {
                try {
                    colorId = getColor(context, context.getResources().getIdentifier(colorName, "color", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return colorId;
    }

    /**
     * An empty name or a swallowed NotFoundException leaves 0.
     */
    public static int getColor(String colorName) {
        int color = 0;
        if (!TextUtils.isEmpty(colorName)) {
            try {
                color = getSkinManager().getColor(colorName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * null on NotFoundException, which the Context overloads treat as missing.
     */
    public static ColorStateList getColorStateList(@ColorRes int colorId) {
        try {
            return getSkinManager().getColorStateList(colorId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ContextCompat is asked only when the manager gave null, so a state list the manager found is
     * kept.
     */
    public static ColorStateList getColorStateList(Context context, @ColorRes int colorId) {
        ColorStateList colorStateList = getColorStateList(colorId);
        if (null == colorStateList && null != context) {
            try {
                colorStateList = ContextCompat.getColorStateList(context, colorId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return colorStateList;
    }

    /**
     * Same layering as getColor(Context, String): an empty name gives null. Otherwise the manager
     * resolves the name, and on null the name becomes a color id in the context's package, which
     * getColorStateList(Context, int) tries on the manager and then through ContextCompat.
     */
    public static ColorStateList getColorStateList(Context context, String colorName) {
        ColorStateList colorStateList;
        if (TextUtils.isEmpty(colorName)) {
            colorStateList = null;
        } else {
            colorStateList = getColorStateList(colorName);
            if (null == colorStateList && null != context) {
                try {
                    colorStateList = getColorStateList(context, context.getResources().getIdentifier(colorName, "color", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return colorStateList;
    }

    /**
     * An empty name or a swallowed NotFoundException leaves null.
     */
    public static ColorStateList getColorStateList(String colorName) {
        ColorStateList colorStateList = null;
        if (!TextUtils.isEmpty(colorName)) {
            try {
                colorStateList = getSkinManager().getColorStateList(colorName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return colorStateList;
    }

    /**
     * 0 on NotFoundException; the Context overloads treat 0 and below as missing.
     */
    public static float getDimension(@DimenRes int dimenId) {
        float dimen;
        try {
            dimen = getSkinManager().getDimension(dimenId);
        } catch (Resources.NotFoundException e) {
            dimen = 0;
            e.printStackTrace();
        }
        return dimen;
    }

    public static float getDimension(Context context, @DimenRes int dimenId) {
        float dimen = getDimension(dimenId);
        // A zero or negative value triggers the context lookup, so a 0 returned for a missing
        // resource falls back to the context.
        if (dimen <= 0 && null != context) {
            try {
                // Reads the same id directly from the context's resources, bypassing the manager
                // that was just asked.
                dimen = context.getResources().getDimension(dimenId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimen;
    }

    /**
     * An empty name gives 0. The package lookup runs for a zero or negative manager result.
     */
    public static float getDimension(Context context, String dimenName) {
        float dimen;
        if (TextUtils.isEmpty(dimenName)) {
            dimen = 0;
        } else {
            // Example: an unknown name makes the manager give 0 and getIdentifier give id 0. In
            // getDimension(Context, int), both the manager read and the context read of id 0 throw
            // NotFoundException and are caught, so 0 is returned.
            dimen = getDimension(dimenName);
            if (dimen <= 0 && null != context) {
                try {
                    dimen = getDimension(context, context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return dimen;
    }

    public static float getDimension(String dimenName) {
        float dimen = 0;
        if (!TextUtils.isEmpty(dimenName)) {
            try {
                dimen = getSkinManager().getDimension(dimenName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimen;
    }

    /**
     * Integer pixel size from the manager; NotFoundException gives 0, which the Context overloads
     * treat as missing.
     */
    public static int getDimensionPixelSize(@DimenRes int dimenId) {
        int dimen;
        try {
            dimen = getSkinManager().getDimensionPixelSize(dimenId);
        } catch (Resources.NotFoundException e) {
            dimen = 0;
            e.printStackTrace();
        }
        return dimen;
    }

    public static int getDimensionPixelSize(Context context, @DimenRes int dimenId) {
        int dimen = getDimensionPixelSize(dimenId);
        // As with getDimension, a zero or negative size triggers the context lookup, so a 0
        // result falls back to the context.
        if (dimen <= 0 && null != context) {
            try {
                // Reads the id directly from the context's resources, so the size is converted
                // with that context's display metrics.
                dimen = context.getResources().getDimensionPixelSize(dimenId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimen;
    }

    /**
     * Same order as getDimension(Context, String), but with integer pixel sizes. An empty name
     * gives 0. Otherwise the manager resolves the name, and on a result of 0 or less a dimen id
     * from the context's package goes through getDimensionPixelSize(Context, int).
     */
    public static int getDimensionPixelSize(Context context, String dimenName) {
        int dimen;
        if (TextUtils.isEmpty(dimenName)) {
            dimen = 0;
        } else {
            dimen = getDimensionPixelSize(dimenName);
            if (dimen <= 0 && null != context) {
                try {
                    dimen = getDimensionPixelSize(context, context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return dimen;
    }

    /**
     * An empty name or a swallowed NotFoundException leaves 0.
     */
    public static int getDimensionPixelSize(String dimenName) {
        int dimen = 0;
        if (!TextUtils.isEmpty(dimenName)) {
            try {
                dimen = getSkinManager().getDimensionPixelSize(dimenName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimen;
    }

    /**
     * null on NotFoundException, which the Context overloads treat as missing.
     */
    public static Drawable getDrawable(@DrawableRes int drawableId) {
        Drawable drawable;
        try {
            drawable = getSkinManager().getDrawable(drawableId);
        } catch (Resources.NotFoundException e) {
            drawable = null;
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * ContextCompat is asked only when the manager gave null, so a drawable the manager found is
     * never replaced.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable;
        drawable = getDrawable(drawableId);
        if (null == drawable && null != context) {
            try {
                drawable = ContextCompat.getDrawable(context, drawableId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }


    /**
     * An empty name gives null. Otherwise the manager resolves the name, and on null the name
     * becomes a drawable id in the context's package. That id goes to getDrawable(Context, int),
     * so the manager gets one more try by id before ContextCompat.
     */
    public static Drawable getDrawable(Context context, String drawableName) {
        Drawable drawable;
        if (TextUtils.isEmpty(drawableName)) {
            drawable = null;
        } else {
            drawable = getDrawable(drawableName);
            if (null == drawable && null != context) {
                try {
                    drawable = getDrawable(context, context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }


    /**
     * An empty name or a swallowed NotFoundException leaves null.
     */
    public static Drawable getDrawable(String drawableName) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(drawableName)) {
            try {
                drawable = getSkinManager().getDrawable(drawableName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * null on NotFoundException signals missing to the Context overloads.
     */
    public static int[] getIntArray(@ArrayRes int arrayId) {
        int[] ints;
        try {
            ints = getSkinManager().getIntArray(arrayId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            ints = null;
        }
        return ints;
    }

    /**
     * The context's resources are read only when the manager gave null; an empty array from the
     * manager is kept as a valid result.
     */
    public static int[] getIntArray(Context context, @ArrayRes int arrayId) {
        int[] ints = getIntArray(arrayId);
        if (null == ints && null != context) {
            try {
                ints = context.getResources().getIntArray(arrayId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return ints;
    }

    /**
     * When the manager gives null for the name, the name is resolved as an array resource in the
     * context's package and read through getIntArray(Context, int).
     */
    public static int[] getIntArray(Context context, String arrayName) {
        int[] ints;
        if (TextUtils.isEmpty(arrayName)) {
            ints = null;
        } else {
            ints = getIntArray(arrayName);
            if (null == ints && null != context) {
                try {
                    ints = getIntArray(context, context.getResources().getIdentifier(arrayName, "array", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return ints;
    }

    /**
     * An empty name or a swallowed NotFoundException leaves null.
     */
    public static int[] getIntArray(String arrayName) {
        int[] ints = null;
        if (!TextUtils.isEmpty(arrayName)) {
            try {
                ints = getSkinManager().getIntArray(arrayName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return ints;
    }

    /**
     * Like getAttrIdentifier(int), returns the input id when the manager throws NotFoundException.
     * NativeResource also returns it unchanged, so ids map to themselves unless another manager is
     * installed.
     */
    public static int getResourceId(int resourceId) {
        try {
            return getSkinManager().getResourceId(resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    /**
     * Contract for a resource source, with each kind readable by id or by name. The static
     * wrappers catch only Resources.NotFoundException from these methods, so an implementation
     * signals a missing resource that way, and any other exception reaches the caller.
     */
    public interface IResource {
        Bitmap decodeResource(Resources res, @DrawableRes int drawableId);

        int getAttrIdentifier(@AttrRes int attrsId);

        int getAttrIdentifier(String attrsIdName);

        int getColor(@ColorRes int colorId);

        int getColor(String colorName);

        ColorStateList getColorStateList(@ColorRes int colorId);

        ColorStateList getColorStateList(String colorStateName);

        float getDimension(@DimenRes int dimenId);

        float getDimension(String dimenName);

        int getDimensionPixelSize(@DimenRes int dimenId);

        int getDimensionPixelSize(String dimenName);

        Drawable getDrawable(@DrawableRes int drawableId);

        Drawable getDrawable(String drawableName);

        int[] getIntArray(@ArrayRes int arrayId);

        int[] getIntArray(String arrayName);

        int getResourceId(int resourceId);

        String[] getStringArray(@ArrayRes int stringsId);

        String[] getStringArray(String stringsName);

        CharSequence[] getTextArray(@ArrayRes int textArrayId);

        CharSequence[] getTextArray(String textArrayName);

        TypedArray obtainTypedArray(@ArrayRes int attrsId);

        TypedArray obtainTypedArray(String attrsName);
    }

    /**
     * Placeholder that throws NotFoundException from every method. getSkinManager rejects an
     * instance of exactly this class, so these throws are reached only through a subclass or a
     * direct call.
     */
    public static class EmptyResource implements IResource {

        public EmptyResource() {
            // Same never-taken branch as the outer constructor.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Bitmap decodeResource(Resources res, int drawableId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getAttrIdentifier(int attrsId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getAttrIdentifier(String attrsIdName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getColor(int colorId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getColor(String colorName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public ColorStateList getColorStateList(int colorId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public ColorStateList getColorStateList(String colorName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public float getDimension(int dimenId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public float getDimension(String dimenName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getDimensionPixelSize(int dimenId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getDimensionPixelSize(String dimenName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public Drawable getDrawable(int drawableId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public Drawable getDrawable(String drawableName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int[] getIntArray(int arrayId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int[] getIntArray(String arrayName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getResourceId(int resourceId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public String[] getStringArray(int stringsId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public String[] getStringArray(String stringsName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public CharSequence[] getTextArray(int textArrayId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public CharSequence[] getTextArray(String textArrayName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public TypedArray obtainTypedArray(int attrsId) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public TypedArray obtainTypedArray(String attrsName) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }
    }

    /**
     * Reads everything from one Context given at construction, resolving names with getIdentifier
     * in that context's package. Id-based methods either return the id unchanged or read it
     * directly, with no caching. For name lookups that read a value, an unknown name resolves to
     * id 0, the read then throws NotFoundException, and the static wrappers turn that into their
     * missing value.
     */
    public static class NativeResource implements IResource {
        /**
         * Used for the ContextCompat calls and for obtainTypedArray(String), and stays reachable
         * as long as this manager is installed.
         */
        private Context mContext;
        private final Resources mResources;
        private final String mPackageName;

        public NativeResource(Context context) {
            mContext = context;
            // A null context fails here with NullPointerException, because init passes its
            // argument straight to this constructor.
            mResources = mContext.getResources();
            mPackageName = mContext.getPackageName();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Bitmap decodeResource(Resources res, int drawableId) {
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeResource(res, drawableId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public int getAttrIdentifier(int attrsId) {
            return attrsId;
        }

        @Override
        public int getAttrIdentifier(String attrsIdName) {
            // getIdentifier gives 0 for an unknown name, and 0 passes straight through
            // getAttrIdentifier(int), so the wrappers receive 0 rather than an exception.
            return getAttrIdentifier(mResources.getIdentifier(attrsIdName, "attr", mPackageName));
        }

        @Override
        public int getColor(int colorId) {
            return ContextCompat.getColor(mContext, colorId);
        }

        @Override
        public int getColor(String colorName) {
            // An unknown name resolves to id 0, and ContextCompat.getColor rejects 0 with
            // NotFoundException, which getColor(String) in the outer class turns into 0.
            return getColor(mResources.getIdentifier(colorName, "color", mPackageName));
        }

        @Override
        public ColorStateList getColorStateList(int colorId) {
            return ContextCompat.getColorStateList(mContext, colorId);
        }

        @Override
        public ColorStateList getColorStateList(String colorName) {
            // Builds the id inline but follows the same path as getColor(String): an unknown name
            // gives id 0, whose read throws NotFoundException.
            int colorId = mResources.getIdentifier(colorName, "color", mPackageName);
            return ContextCompat.getColorStateList(mContext, colorId);
        }

        @Override
        public float getDimension(int dimenId) {
            return mResources.getDimension(dimenId);
        }

        @Override
        public float getDimension(String dimenName) {
            // The value is scaled to the current display metrics of mResources; an unknown name
            // gives id 0 and a NotFoundException.
            return getDimension(mResources.getIdentifier(dimenName, "dimen", mPackageName));
        }

        @Override
        public int getDimensionPixelSize(int dimenId) {
            return mResources.getDimensionPixelSize(dimenId);
        }

        @Override
        public int getDimensionPixelSize(String dimenName) {
            return getDimensionPixelSize(mResources.getIdentifier(dimenName, "dimen", mPackageName));
        }

        @Override
        public Drawable getDrawable(int drawableId) {
            return ContextCompat.getDrawable(mContext, drawableId);
        }

        @Override
        public Drawable getDrawable(String drawableName) {
            int drawableId = mResources.getIdentifier(drawableName, "drawable", mPackageName);
            return ContextCompat.getDrawable(mContext, drawableId);
        }

        @Override
        public int[] getIntArray(int arrayId) {
            return mResources.getIntArray(arrayId);
        }

        @Override
        public int[] getIntArray(String arrayName) {
            return getIntArray(mResources.getIdentifier(arrayName, "array", mPackageName));
        }

        @Override
        public int getResourceId(int resourceId) {
            return resourceId;
        }

        @Override
        public String[] getStringArray(int stringsId) {
            return mResources.getStringArray(stringsId);
        }

        @Override
        public String[] getStringArray(String stringsName) {
            // String arrays, text arrays and typed arrays are all looked up under the array
            // resource type.
            return getStringArray(mResources.getIdentifier(stringsName, "array", mPackageName));
        }

        @Override
        public CharSequence[] getTextArray(int textArrayId) {
            return mResources.getTextArray(textArrayId);
        }

        @Override
        public CharSequence[] getTextArray(String textArrayName) {
            return getTextArray(mResources.getIdentifier(textArrayName, "array", mPackageName));
        }

        @Override
        public TypedArray obtainTypedArray(int attrsId) {
            // A returned TypedArray should be recycled by its caller after use, as Android
            // requires.
            return mResources.obtainTypedArray(attrsId);
        }

        @Override
        public TypedArray obtainTypedArray(String attrsName) {
            // Looks the name up as an array resource, but calls getResources() on mContext again
            // instead of using mResources.
            return obtainTypedArray(mContext.getResources().getIdentifier(attrsName, "array", mPackageName));
        }
    }

    /**
     * 初始化资源管理实例，此方法必须被调用
     */
    public static void init(Context context) {
        // The first check outside the lock lets calls after a successful init return without
        // synchronizing. The second check inside the lock covers another thread that installed a
        // manager in between. A manager already set by setSkinManager or an earlier init is kept,
        // and the context is then ignored.
        if (null == sSkinManager || sSkinManager.getClass().equals(EmptyResource.class)) {
            synchronized (CommonSkinUtils.class) {
                if (null == sSkinManager || sSkinManager.getClass().equals(EmptyResource.class)) {
                    try {
                        // Loading by name means this class has no compile-time dependency on that
                        // type. If the class is absent, cannot be instantiated with a no-arg
                        // constructor, or is not an IResource, the exception is printed and the
                        // native fallback below applies.
                        Class clz = Class.forName("com.nd.sdp.android.common.res.lifecycle.SkinLoaderResource");
                        if (null != clz) {
                            sSkinManager = (IResource) clz.newInstance();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
                // Only when reflection left no usable manager do the context's own resources
                // become the source, so the context argument matters only in that case.
                if (null == sSkinManager|| sSkinManager.getClass().equals(EmptyResource.class)) {
                    sSkinManager = new NativeResource(context);
                }
            }
        }
    }

    /**
     * Takes no lock and does no check. Passing null or an EmptyResource makes every lookup fail
     * again until the next init, and init never overwrites any other manager set here.
     */
    public static void setSkinManager(IResource skinManager) {
        CommonSkinUtils.sSkinManager = skinManager;
    }

    /**
     * The IllegalStateException is not caught by any wrapper in this class, so a lookup before
     * init fails instead of returning a default.
     */
    public static IResource getSkinManager() {
        if (sSkinManager == null || sSkinManager.getClass().equals(EmptyResource.class)){
            throw new IllegalStateException("CommonSkinUtils is uninitialized!");
        }
        return sSkinManager;
    }

    /**
     * null on NotFoundException stands for missing here and in the Context overloads.
     */
    public static String[] getStringArray(@ArrayRes int stringsId) {
        String[] strings;
        try {
            strings = getSkinManager().getStringArray(stringsId);
        } catch (Resources.NotFoundException ex) {
            strings = null;
            ex.printStackTrace();
        }
        return strings;
    }

    public static String[] getStringArray(Context context, @ArrayRes int stringsId) {
        // The context's resources are read only when the manager gave null, so a manager's empty
        // array is kept.
        String[] strings = getStringArray(stringsId);
        if (null == strings && null != context) {
            try {
                strings = context.getResources().getStringArray(stringsId);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * An empty name gives null. Otherwise a null from the manager by name leads to an array id in
     * the context's package, read through getStringArray(Context, int).
     */
    public static String[] getStringArray(Context context, String stringsName) {
        String[] strings;
        if (TextUtils.isEmpty(stringsName)) {
            strings = null;
        } else {
            strings = getStringArray(stringsName);
            if (null == strings && null != context) {
                try {
                    strings = getStringArray(context, context.getResources().getIdentifier(stringsName, "array", context.getPackageName()));
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return strings;
    }

    /**
     * An empty name or a swallowed NotFoundException leaves null.
     */
    public static String[] getStringArray(String stringsName) {
        String[] strings = null;
        if (!TextUtils.isEmpty(stringsName)) {
            try {
                strings = getSkinManager().getStringArray(stringsName);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * Same pattern as getStringArray, but returns CharSequence elements, which can carry styled
     * text; null on NotFoundException.
     */
    public static CharSequence[] getTextArray(@ArrayRes int textArrayId){
        CharSequence[] textArray;
        try {
            textArray = getSkinManager().getTextArray(textArrayId);
        } catch (Resources.NotFoundException e) {
            textArray = null;
            e.printStackTrace();
        }
        return textArray;
    }

    public static CharSequence[] getTextArray(Context context, @ArrayRes int textArrayId) {
        // The context's resources are read only when the manager gave null.
        CharSequence[] textArray = getTextArray(textArrayId);
        if (null == textArray && null != context){
            try {
                textArray = context.getResources().getTextArray(textArrayId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return textArray;
    }

    /**
     * An empty name gives null. Otherwise a null from the manager by name leads to an array id in
     * the context's package, read through getTextArray(Context, int).
     */
    public static CharSequence[] getTextArray(Context context, String textArrayName){
        CharSequence[] textArray;
        if (TextUtils.isEmpty(textArrayName)) {
            textArray = null;
        } else {
            textArray = getTextArray(textArrayName);
            if (null == textArray && null != context) {
                try {
                    textArray = getTextArray(context, context.getResources().getIdentifier(textArrayName, "array", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return textArray;
    }

    /**
     * An empty name or a swallowed NotFoundException leaves null.
     */
    public static CharSequence[] getTextArray(String textArrayName){
        CharSequence[] textArray = null;
        if (!TextUtils.isEmpty(textArrayName)) {
            try {
                textArray = getSkinManager().getTextArray(textArrayName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return textArray;
    }

    /**
     * null on NotFoundException; a non-null TypedArray belongs to the caller, who should recycle
     * it.
     */
    public static TypedArray obtainTypedArray(@ArrayRes int attrsId) {
        TypedArray typedArray;
        try {
            typedArray = getSkinManager().obtainTypedArray(attrsId);
        } catch (Resources.NotFoundException e) {
            typedArray = null;
            e.printStackTrace();
        }
        return typedArray;
    }

    public static TypedArray obtainTypedArray(Context context, @ArrayRes int attrsId) {
        // The same id is read from the context's resources only when the manager gave null.
        TypedArray typedArray = obtainTypedArray(attrsId);
        if (null == typedArray && null != context) {
            try {
                typedArray = context.getResources().obtainTypedArray(attrsId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return typedArray;
    }

    /**
     * attrsName is looked up as an array resource, not an attr, both by NativeResource and in the
     * context fallback below. An empty name gives null.
     */
    public static TypedArray obtainTypedArray(Context context, String attrsName) {
        TypedArray typedArray;
        if (TextUtils.isEmpty(attrsName)) {
            typedArray = null;
        } else {
            typedArray = obtainTypedArray(attrsName);
            if (null == typedArray && null != context) {
                try {
                    typedArray = obtainTypedArray(context, context.getResources().getIdentifier(attrsName, "array", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return typedArray;
    }

    /**
     * An empty name or a swallowed NotFoundException leaves null.
     */
    public static TypedArray obtainTypedArray(String attrsName) {
        TypedArray typedArray = null;
        if (!TextUtils.isEmpty(attrsName)) {
            try {
                typedArray = getSkinManager().obtainTypedArray(attrsName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return typedArray;
    }
}
