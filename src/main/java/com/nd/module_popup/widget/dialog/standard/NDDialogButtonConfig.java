package com.nd.module_popup.widget.dialog.standard;

import android.support.annotation.StringRes;

import com.nd.module_popup.util.Constants;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;

/**
 * 配置按钮的含义与绑定按钮的监听器
 *
 * <p>此对象需要与具体的 {@link NDStandardDialog} 子类进行绑定
 *
 * @see #NDDialogButtonConfig(int)
 */
public abstract class NDDialogButtonConfig implements Constants {
    /**
     * Holds either a String or an Integer string resource id; getTitle returns null for the
     * resource case, so use getRawTitle to tell them apart.
     */
    private Object title;
    /**
     * 文字大小
     */
    private int textSize = -1;
    /**
     * 文字颜色
     */
    private int textColor = -1;
    /**
     * 按钮可用
     */
    private boolean enable = true;


    /**
     * String类型的标题
     *
     * @param title
     */
    public NDDialogButtonConfig(String title) {
        this.title = title;
    }

    /**
     * {@link android.support.annotation.StringRes} 类型的标题
     *
     * @param titleRes
     */
    public NDDialogButtonConfig(@StringRes int titleRes) {
        this.title = titleRes;
    }

    /**
     * String类型的标题, 指定文字颜色
     *
     * @param title     标题
     * @param textColor 文字颜色
     */
    public NDDialogButtonConfig(String title, int textColor) {
        this(title);
        // -1 is the sentinel for "no colour", which means a colour whose int value is -1 can't be
        // passed this way.
        if (textColor != -1) {
            this.textColor = textColor;
        }
    }

    /**
     * {@link android.support.annotation.StringRes} 类型的标题, 指定文字颜色
     *
     * @param titleRes  {@link android.support.annotation.StringRes} 类型的标题
     * @param textColor 文字颜色
     */
    public NDDialogButtonConfig(@StringRes int titleRes, int textColor) {
        this(titleRes);
        if (textColor != -1) {
            this.textColor = textColor;
        }
    }

    /**
     * String类型的标题, 指定文字颜色和大小
     *
     * @param title     标题
     * @param textColor 文字颜色
     * @param textSize  文字大小
     */
    public NDDialogButtonConfig(String title, int textColor, int textSize) {
        this(title, textColor);
        if (textSize != -1) {
            this.textSize = textSize;
        }
    }

    /**
     * {@link android.support.annotation.StringRes} 类型的标题, 指定文字颜色和大小
     *
     * @param titleRes  {@link android.support.annotation.StringRes} 类型的标题
     * @param textColor 文字颜色
     * @param textSize  文字大小
     */
    public NDDialogButtonConfig(@StringRes int titleRes, int textColor, int textSize) {
        this(titleRes, textColor);
        if (textSize != -1) {
            this.textSize = textSize;
        }
    }


    /**
     * Called on every click of the bound button; the dialog is not dismissed automatically.
     */
    public abstract void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn);


    public String getTitle() {
        return title instanceof String ? ((String) title) : null;
    }

    public Object getRawTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(@StringRes int titleRes) {
        this.title = titleRes;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
