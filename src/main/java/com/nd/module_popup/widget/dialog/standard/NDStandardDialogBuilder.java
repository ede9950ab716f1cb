/*
 * Collects dialog settings in fields; build then creates the NDStandardDialog subclass chosen by
 * mStyle and copies each setting into it. Fields that still hold -1 or null count as unset and are
 * skipped. The exceptions are the title, which is always written, and the content text, which is
 * written whenever no content view is set. Background and head image are kept as Object, either a
 * Drawable or a URL String, and the last setter wins. build empties the button list after handing
 * it over while every other setting stays, so a reused builder repeats them without the earlier
 * buttons.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.View;

import com.nd.module_popup.util.Constants;
import com.nd.module_popup.widget.dialog.standard.exts.NDLinkDialog;
import com.nd.module_popup.widget.dialog.standard.exts.NDMessageTipDialog;
import com.nd.module_popup.widget.dialog.standard.exts.NDNotifyDialog;
import com.nd.module_popup.widget.dialog.standard.exts.share.NDShareDialog;
import com.nd.module_popup.widget.dialog.standard.exts.todo.NDTodoDialog;
import com.nd.module_popup.widget.dialog.standard.style.NDStandardDialogStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link NDStandardDialog} 及子类的构造者
 *
 * <p>一个底层约束 : {@link #titleRes(int)} 与 {@link #title(String)} 会覆盖彼此设置
 */
public class NDStandardDialogBuilder implements Constants, NDStandardDialogStyle {
    private Context mContext;

    private int mStyle = NDStandardDialogStyle.STANDARD;

    private String mTitle;
    /**
     * -1 marks the size as unset; build applies any value of 0 or more.
     */
    private int mTitleSize = -1;
    /**
     * -1 marks the color as unset; build applies any other value.
     */
    private int mTitleColor = -1;

    private String mContent;
    private int mContentSize = -1;
    private int mContentColor = -1;
    /**
     * 设置了此属性, 会忽略 {@link #mContentColor}, {@link #mContentSize}, {@link #mContent}的设置.
     */
    private View mContentAreaView;

    /**
     * Stays -1 unless buttonHeight receives a positive value.
     */
    private int mBtnHeight = -1;

    /**
     * 暂存通过 {@link #addButton} 添加的 {@link NDDialogButtonConfig},
     * 用户调用 {@code build} 时,需要将这个list清空
     */
    private List<NDDialogButtonConfig> mBtnConfigs = new ArrayList<NDDialogButtonConfig>();

    /**
     * Either a Drawable or a String URL; build ignores any other type.
     */
    private Object mHeadImage;

    /**
     * Same Drawable-or-URL rule as mHeadImage; each background setter overwrites the other's
     * value.
     */
    private Object mBackground;

    public NDStandardDialogBuilder(Context context) {
        // The context resolves every resource-based setter at call time and is used to construct
        // the dialog in build.
        this.mContext = context;
    }

    /**
     * 设置Dialog的样式
     *
     * @param style {@link NDStandardDialogStyle}
     */
    public NDStandardDialogBuilder style(int style) {
        this.mStyle = style;
        return this;
    }

    /**
     * 设置背景
     *
     * @param d 背景图片
     */
    public NDStandardDialogBuilder background(Drawable d) {
        this.mBackground = d;
        return this;
    }

    /**
     * 设置背景
     */
    public NDStandardDialogBuilder backgroundRes(@DrawableRes int resId) {
        // The drawable is resolved now through the builder's context and stored exactly as
        // background(Drawable) would store it.
        return background(mContext.getResources().getDrawable(resId));
    }

    /**
     * 设置背景
     *
     * @param url
     */
    public NDStandardDialogBuilder background(String url) {
        this.mBackground = url;
        return this;
    }

    /**
     * 设置头部Banner图片
     *
     * @param d
     */
    public NDStandardDialogBuilder headImage(Drawable d) {
        this.mHeadImage = d;
        return this;
    }

    /**
     * 设置自己的Icon
     */
    public NDStandardDialogBuilder headImageRes(@DrawableRes int resId) {
        return headImage(mContext.getResources().getDrawable(resId));
    }

    /**
     * 设置头部Banner图片
     *
     * @param url
     */
    public NDStandardDialogBuilder headImage(String url) {
        this.mHeadImage = url;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public NDStandardDialogBuilder title(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * @see #title(String)
     */
    public NDStandardDialogBuilder titleRes(@StringRes int resId) {
        // The string is resolved immediately through the builder's context, not when the dialog is
        // built.
        return title(mContext.getResources().getString(resId));
    }

    public NDStandardDialogBuilder titleSize(int titleSize) {
        this.mTitleSize = titleSize;
        return this;
    }

    /**
     * @see #titleSize(int)
     */
    public NDStandardDialogBuilder titleSizeRes(@DimenRes int resId) {
        // getDimensionPixelSize rounds the dimension to a whole pixel count, which is then stored
        // like a value passed to titleSize.
        return titleSize(mContext.getResources().getDimensionPixelSize(resId));
    }

    public NDStandardDialogBuilder titleColor(int titleColor) {
        this.mTitleColor = titleColor;
        return this;
    }

    /**
     * @see #titleColor(int)
     */
    public NDStandardDialogBuilder titleColorRes(@ColorRes int resId) {
        return titleColor(mContext.getResources().getColor(resId));
    }

    /**
     * 设置内容
     * <p>如果设置了 {@link #contentAreaView(View)}, 此设置会被忽略
     *
     * @param content
     * @see #content(String)
     * @see #contentSize(int)
     * @see #contentColor(int)
     */
    public NDStandardDialogBuilder content(String content) {
        this.mContent = content;
        return this;
    }

    /**
     * @see #content(String)
     */
    public NDStandardDialogBuilder contentRes(@StringRes int resId) {
        return content(mContext.getResources().getString(resId));
    }

    /**
     * 设置内容文字大小
     *
     * @param contentSize
     */
    public NDStandardDialogBuilder contentSize(int contentSize) {
        this.mContentSize = contentSize;
        return this;
    }

    /**
     * @see #contentSize(int)
     */
    public NDStandardDialogBuilder contentSizeRes(@DimenRes int resId) {
        return contentSize(mContext.getResources().getDimensionPixelSize(resId));
    }

    /**
     * 设置内容文字颜色
     *
     * @param contentColor
     */
    public NDStandardDialogBuilder contentColor(int contentColor) {
        this.mContentColor = contentColor;
        return this;
    }

    /**
     * @see #contentColor(int)
     */
    public NDStandardDialogBuilder contentColorRes(@ColorRes int resId) {
        return contentColor(mContext.getResources().getColor(resId));
    }

    /**
     * 设置内容
     * <p>设置的view会显示在 {@link NDStandardDialog} 的内容区域.
     *
     * @param v
     */
    public NDStandardDialogBuilder contentAreaView(View v) {
        this.mContentAreaView = v;
        return this;
    }

    /**
     * 添加一个按钮
     *
     * @param btnConfig
     * @return
     * @see NDDialogButtonConfig
     */
    public NDStandardDialogBuilder addButton(NDDialogButtonConfig btnConfig) {
        // Configs are only queued here; the dialog creates the buttons during build.
        mBtnConfigs.add(btnConfig);
        return this;
    }

    public NDStandardDialogBuilder buttonHeight(int height) {
        // Non-positive heights are ignored, so an earlier valid height is kept.
        if (height > 0) {
            mBtnHeight = height;
        }
        return this;
    }

    public NDStandardDialogBuilder buttonHeightRes(@DimenRes int heightRes) {
        return buttonHeight(mContext.getResources().getDimensionPixelSize(heightRes));
    }

    /**
     * 构建一个 {@link NDStandardDialog} 或其子类, <br>
     * 子类可能有所不同
     *
     * @return
     */
    @UiThread
    public <T extends NDStandardDialog> T build() {
        T dialog = null;
        if (mContext != null) {
            NDStandardDialog d = null;
            // Each known style maps to one subclass; any other value, including the default
            // STANDARD, builds the base dialog.
            switch (mStyle) {
                case NDStandardDialogStyle.MESSAGE_TIP:
                    d = new NDMessageTipDialog(mContext);
                    break;
                case NDStandardDialogStyle.LINK:
                    d = new NDLinkDialog(mContext);
                    break;
                case NDStandardDialogStyle.SHARE:
                    d = new NDShareDialog(mContext);
                    break;
                case NDStandardDialogStyle.TODO:
                    d = new NDTodoDialog(mContext);
                    break;
                case NDStandardDialogStyle.NOTIFY:
                    d = new NDNotifyDialog(mContext);
                    break;
                default:
                    d = new NDStandardDialog(mContext);
                    break;
            }

            if (d != null) {
                //设置必须设置的属性
                if (mBackground != null) {
                    if (mBackground instanceof Drawable) {
                        d.setBackground(((Drawable) mBackground));
                    } else if (mBackground instanceof String) {
                        d.setBackground(((String) mBackground));
                    }
                }
                if (mHeadImage != null) {
                    if (mHeadImage instanceof Drawable) {
                        d.setHeadImage(((Drawable) mHeadImage));
                    } else if (mHeadImage instanceof String) {
                        d.setHeadImage(((String) mHeadImage));
                    }
                }

                // Called even when no title was set, passing null, which leaves the title view
                // empty so onStart hides it.
                d.setTitle(mTitle);

                if (mTitleSize >= 0) {
                    d.setTitleSize(mTitleSize);
                }

                if (mTitleColor != -1) {
                    d.setTitleColor(mTitleColor);
                }

                //此属性有值, 忽略content相关属性
                if (mContentAreaView != null) {
                    d.setContentAreaView(mContentAreaView);
                } else {
                    // Always called in this branch, so a null mContent leaves the default text
                    // empty and onStart hides it.
                    d.setContent(mContent);

                    if (mContentSize >= 0) {
                        d.setContentSize(mContentSize);
                    }

                    if (mContentColor != -1) {
                        d.setContentColor(mContentColor);
                    }

                }

                // -1 means unset here; the dialog's own setButtonHeight would also ignore it.
                if (mBtnHeight != -1) {
                    d.setButtonHeight(mBtnHeight);
                }
                //添加按钮,模板代码
                d.addButton(mBtnConfigs);
                // The dialog copied the configs into its own list, so clearing here keeps its
                // buttons while stopping a second build from this builder from adding them again.
                mBtnConfigs.clear();

                //强转只影响build, 而后面的show仍然是使用 NDStandardDialog.show()
                dialog = (T) d;
            }
        }
        // Null when no context was given; the cast is unchecked, so a T that does not match the
        // style's class fails at the caller's assignment, not here.
        return dialog;
    }

    /**
     * 构建并显示一个 {@link NDStandardDialog} 或其子类, <br>
     * 子类可能有所不同
     *
     * @return
     * @see #build()
     */
    @UiThread
    public <T extends NDStandardDialog> T show() {
        // Uses build unchanged, so the button list is cleared in the same way before the dialog is
        // shown.
        T dialog = build();
        dialog.show();
        return dialog;
    }
}
