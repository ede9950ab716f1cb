/*
 * Stores the user's font size choice as a level from 0 to 4 in RememberHolder, under a key built
 * from the user id. It maps between those levels and the FontStyle_* style resources. Reading
 * depends on locale: outside Locale.CHINA, a stored 3 or 4 is rewritten to 2 and returned as
 * large. Style names come from a resource array whose length decides how many styles are listed.
 * getSizeByLevel reads a pixel size out of a chosen style.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.support.annotation.StyleableRes;

import com.nd.sdp.android.common.res.setting.RememberHolder;
import com.nd.sdp.android.common.res.util.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

/**
 * 字号设置
 */
public class FontPref {

    /**
     * These stored numbers define the order. setFontStyleLevel clamps by value, and the min and
     * max getters return these constants.
     */
    private static final int PREF_SMALL = 0;
    private static final int PREF_MEDIUM = 1;
    private static final int PREF_LARGE = 2;
    private static final int PREF_XLARGE = 3;
    private static final int PREF_XXLARGE = 4;

    /**
     * Formatted with KEY_UID. For example, user 42 gives sdp_common_font_style_42; while KEY_UID
     * is null the key ends in "null".
     */
    public final static String KEY_FONT_STYLE = "sdp_common_font_style_%s";

	/**
	 * Shared static id. Changing it switches which stored level every method reads and writes.
	 */
	public static String KEY_UID;

    public FontPref() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	public static void setUserId(String userId) {
		KEY_UID = userId;
	}

    /**
     * 设置一个新的 FontStyle
     *
     * @param fontStyle see {@link R.style#FontStyle_Small}, {@link R.style#FontStyle_Medium}<br/>
     *                  {@link R.style#FontStyle_Large}, {@link R.style#FontStyle_XLarge}
     *                  {@link R.style#FontStyle_XXLarge}
     */
    public static void setFontStyle(int fontStyle) {
        // Any style id not listed falls back to medium (1) instead of failing.
        int pref_value = PREF_MEDIUM;
        if (fontStyle == R.style.FontStyle_Small) {
            pref_value = PREF_SMALL;
        } else if (fontStyle == R.style.FontStyle_Medium) {
            pref_value = PREF_MEDIUM;
        } else if (fontStyle == R.style.FontStyle_Large) {
            pref_value = PREF_LARGE;
        } else if (fontStyle == R.style.FontStyle_XLarge) {
            pref_value = PREF_XLARGE;
        } else if (fontStyle == R.style.FontStyle_XXLarge) {
            pref_value = PREF_XXLARGE;
        }

        RememberHolder.INSTANCE.putInt(String.format(KEY_FONT_STYLE, KEY_UID), pref_value);
    }

    /**
     * 获取当前的 FontStyle
     *
     * @return see {@link R.style#FontStyle_Small}, {@link R.style#FontStyle_Medium}<br/>
     * {@link R.style#FontStyle_Large}, {@link R.style#FontStyle_XLarge}
     * {@link R.style#FontStyle_XXLarge}
     */
    public static int getFontStyle() {
        int fontSize = R.style.FontStyle_Medium;

	    // A missing entry reads as medium.
	    int prefValue = RememberHolder.INSTANCE.getInt(String.format(KEY_FONT_STYLE, KEY_UID), PREF_MEDIUM);

        switch (prefValue) {
            case PREF_MEDIUM:
                fontSize = R.style.FontStyle_Medium;
                break;
            case PREF_SMALL:
                fontSize = R.style.FontStyle_Small;
                break;
            case PREF_LARGE:
                fontSize = R.style.FontStyle_Large;
                break;
            case PREF_XLARGE:
                // Locale equality is exact, so only zh_CN qualifies; zh or zh_TW do not. On any
                // other locale, reading downgrades the stored value to large as a side effect.
                if (Locale.CHINA.equals(Locale.getDefault())){
                    fontSize = R.style.FontStyle_XLarge;
                } else {
                    setFontStyle(R.style.FontStyle_Large);
                    fontSize = R.style.FontStyle_Large;
                }
                break;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    fontSize = R.style.FontStyle_XXLarge;
                } else {
                    setFontStyle(R.style.FontStyle_Large);
                    fontSize = R.style.FontStyle_Large;
                }
                break;
            default:
                fontSize = R.style.FontStyle_Medium;
                break;
        }
        return fontSize;
    }

    /**
     * 获取字号风格等级
     * @return see #getMinFontStyleLevel(), #getMaxFontStyleLevel()
     */
    public static int getFontStyleLevel() {
        // Same rules as getFontStyle, but it returns the level. Stored values outside 0–4 read as
        // 1 and are not rewritten.
        int currentLevel = RememberHolder.INSTANCE.getInt(String.format(KEY_FONT_STYLE, KEY_UID), PREF_MEDIUM);

        switch (currentLevel) {
            case PREF_MEDIUM:
                currentLevel = PREF_MEDIUM;
                break;
            case PREF_SMALL:
                currentLevel = PREF_SMALL;
                break;
            case PREF_LARGE:
                currentLevel = PREF_LARGE;
                break;
            case PREF_XLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    currentLevel = PREF_XLARGE;
                } else {
                    setFontStyleLevel(PREF_LARGE);
                    currentLevel = PREF_LARGE;
                }
                break;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    currentLevel = PREF_XXLARGE;
                } else {
                    setFontStyleLevel(PREF_LARGE);
                    currentLevel = PREF_LARGE;
                }
                break;
            default:
                currentLevel = PREF_MEDIUM;
                break;
        }

        return currentLevel;
    }

    /**
     * 设置当前应用中Font的等级
     * @param level 取值被限制在 0 到 4 之间
     */
    public static void setFontStyleLevel(int level) {
        // Example: -3 becomes 0 and 7 becomes 4. The upper clamp is 4 on every locale, so a 3 or 4
        // saved outside Locale.CHINA becomes 2 on the next read.
        if (level < getMinFontStyleLevel()) {
            level = 0;
        }

        if (level > PREF_XXLARGE) {
            level = PREF_XXLARGE;
        }

        RememberHolder.INSTANCE.putInt(String.format(KEY_FONT_STYLE, KEY_UID), level);
    }

    /**
     * 获取当前支持的最小字号等级
     * @return 0
     */
    public static int getMinFontStyleLevel() {
        return PREF_SMALL;
    }

    /**
     * 获取当前支持的最大字号等级
     * <p>注意默认语言环境为 Locale.CHINA 时为4, 其他为2
     *
     * @return Locale.CHINA 下为4, 其他为2
     */
    public static int getMaxFontStyleLevel() {
        return Locale.CHINA.equals(Locale.getDefault()) ? PREF_XXLARGE : PREF_LARGE;
    }

    /**
     * 获取当前FontStyle的名字
     * @param resources 适用于指定语言的 Resources 实例
     * @return 字号风格的名字
     */
    public static String getFontStyleName(Resources resources) {
        // Finds the current style's index in the resource array and returns the name at that
        // index. It returns an empty string when there is no match. For example, XLarge under
        // Locale.CHINA is not found when the given resources hold only three names.
        int fontStyle = getFontStyle();
        int[] styleResArray = getStyleResArray(resources);
        String[] styleNameArray = getStyleNameArray(resources);
        for (int i = 0; i < styleResArray.length; i++) {
            if (styleResArray[i] == fontStyle) {
                return styleNameArray[i];
            }
        }
        return "";
    }

    /**
     * 获取字号风格的名字列表
     *
     * @param resources 传入 Resources 实例
     * @return 字号风格的名字数组
     */
    public static String[] getStyleNameArray(Resources resources) {
        return resources.getStringArray(R.array.FontStyleName);
    }

    /**
     * 获取字号风格的资源数组, 数量与名字列表一致
     * @return 字号风格资源数组
     */
    public static int[] getStyleResArray(Resources resources) {
        // Exactly three names gives small, medium and large; any other count gives all five. The
        // indices line up with getStyleNameArray, which getFontStyleName relies on.
        String[] names = getStyleNameArray(resources);

        return names.length == 3 ? new int[]{ R.style.FontStyle_Small, R.style.FontStyle_Medium,
                R.style.FontStyle_Large } :
                new int[]{ R.style.FontStyle_Small, R.style.FontStyle_Medium,
                        R.style.FontStyle_Large, R.style.FontStyle_XLarge, R.style.FontStyle_XXLarge };
    }

    /**
     * 获取指定风格的大小
     * @param themedContext 结合了风格的上下文，可以是Activity或者ContextThemeWrapper
     * @param fontStyle 字号风格的资源ID
     * @param sizeLevel R.styleable.FontSize 中的属性索引
     * @return 大小
     */
    public static int getSizeByLevel(Context themedContext, @StyleRes int fontStyle, @StyleableRes int sizeLevel) {
        int fontSize = 0;

        // Reads the FontSize attribute at index sizeLevel from style fontStyle, resolved through
        // the themed context, in pixels. It returns 0 if the attribute is absent. The TypedArray
        // is recycled before returning.
        TypedArray taFontStyle = themedContext.obtainStyledAttributes(fontStyle, R.styleable.FontSize);
        fontSize = taFontStyle.getDimensionPixelSize(sizeLevel, 0);
        taFontStyle.recycle();

        return fontSize;
    }
}
