/*
 * Collects settings for a toast-modal dialog through chained setters and turns them into a dialog
 * in build(). build chooses the class from the style: the two social award styles create a
 * SocialAwardDialog and apply the head image, title, title colour and awards to it. Any other
 * style value gives a plain NDToastModalDialog, and those four settings are ignored. The animation
 * style and a positive duration are applied to both kinds. show() builds the dialog and shows it
 * in one call.
 */
package com.nd.module_popup.widget.dialog.toast_modal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.Log;

import com.nd.module_popup.util.Constants;
import com.nd.module_popup.widget.dialog.animations.NDDialogAnimationStyle;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.SocialAwardDialog;
import com.nd.module_popup.widget.dialog.toast_modal.style.NDToastModalDialogStyle;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * {@link NDToastModalDialog} 的 Builder 类
 */
public class NDToastModalDialogBuilder implements Constants {

    private Context mContext;
    /**
     * Starts at -1. build creates a social award dialog only when this equals one of the two
     * social award style constants.
     */
    private int mStyle = -1;
    private int mAnimStyle = NDDialogAnimationStyle.IN_RIGHT_TO_CENTER;
    /**
     * Defaults to 2000 ms. build forwards only values above zero, so 0 or a negative value leaves
     * the dialog's own duration in place.
     */
    private long mDuration = 2000;

    /**
     * Holds either a Drawable or a URL String, and the last headImage call wins. build checks the
     * runtime type to choose which setter to call.
     */
    private Object mHeadImage;
    private String mTitle;
    // -9999 means no title color has been set
    private int mTitleColor = -9999;
    private List<Award> mAwards;

    public NDToastModalDialogBuilder(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置 弹出风格
     * @param style
     * @return
     */
    public NDToastModalDialogBuilder style(int style) {
        mStyle = style;
        return this;
    }

    /**
     * 设置 动画风格
     * @param animStyle
     * @return
     */
    public NDToastModalDialogBuilder animationStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    /**
     * 弹出时长
     * @param duration 时长 单位毫秒
     * @return
     */
    public NDToastModalDialogBuilder duration(long duration) {
        mDuration = duration;
        return this;
    }

    /**
     * 设置大头像
     * @param drawable {@link Drawable}
     * @return
     */
    public NDToastModalDialogBuilder headImage(Drawable drawable) {
        mHeadImage = drawable;
        return this;
    }

    /**
     * 设置大头像
     * @param src url地址
     * @return
     */
    public NDToastModalDialogBuilder headImage(String src) {
        mHeadImage = src;
        return this;
    }

    public NDToastModalDialogBuilder headImageRes(@DrawableRes int resId) {
        // The resource is resolved at once with the builder's context and stored as a Drawable.
        return headImage(mContext.getResources().getDrawable(resId));
    }

    /**
     * 设置标题
     * @param title
     * @return
     */
    public NDToastModalDialogBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public NDToastModalDialogBuilder titleRes(@StringRes int resId) {
        return title(mContext.getResources().getString(resId));
    }

    /**
     * 设置标题颜色
     * @param color
     * @return
     */
    public NDToastModalDialogBuilder titleColor(int color) {
        Log.i("Robin", "titleColor-->" +color);
        mTitleColor = color;
        return this;
    }

    public NDToastModalDialogBuilder titleColorRes(@ColorRes int resId) {
        // The colour is resolved at once to an ARGB int. A resolved colour whose int value is
        // exactly -9999 cannot be told apart from the unset marker.
        return titleColor(mContext.getResources().getColor(resId));
    }

    /**
     * 设置奖励集合
     * @param awards {@link Award} list
     * @return
     */
    public NDToastModalDialogBuilder awards(List<Award> awards) {
        // Only the reference is stored. At build time loadAwards copies the entries, so changes to
        // the list after build do not appear.
        mAwards = awards;
        return this;
    }

    /**
     * Returns null when the context is null. The cast to T is unchecked, so asking for the wrong
     * subtype fails with ClassCastException at the caller.
     */
    public <T extends NDToastModalDialog> T build() {
        NDToastModalDialog dialog = null;
        if (mContext != null) {
            switch (mStyle) {
                case NDToastModalDialogStyle.SOCIAL_AWARD_BIG:
                    // setStyle must run before the setters below, because it sets the content view
                    // and looks up the views. Without it the head image, title and colour setters
                    // find null views and do nothing.
                    dialog = new SocialAwardDialog(mContext);
                    ((SocialAwardDialog) dialog).setStyle(NDToastModalDialogStyle.SOCIAL_AWARD_BIG);
                    break;
                case NDToastModalDialogStyle.SOCIAL_AWARD_SMALL:
                    dialog = new SocialAwardDialog(mContext);
                    ((SocialAwardDialog) dialog).setStyle(NDToastModalDialogStyle.SOCIAL_AWARD_SMALL);
                    break;
                default:
                    dialog = new NDToastModalDialog(mContext);
                    break;
            }

            if (dialog instanceof SocialAwardDialog) {
                SocialAwardDialog awardView = (SocialAwardDialog) dialog;
                if (mHeadImage instanceof Drawable) {
                    awardView.setHeadImage((Drawable) mHeadImage);
                } else if (mHeadImage instanceof String) {
                    awardView.setHeadImage((String) mHeadImage);
                }

                if (mTitle != null) {
                    // A null title is skipped, so the text from the layout stays.
                    awardView.setTitle(mTitle);
                }

                if (mTitleColor != -9999) {
                    awardView.setTitleColor(mTitleColor);
                }

                if (mAwards != null) {
                    awardView.loadAwards(mAwards);
                }
            }

            // This runs for both dialog kinds, unlike the social award settings above.
            dialog.setAnimationStyle(mAnimStyle);
            if (mDuration > 0) {
                dialog.setDuration(mDuration);
            }
        }
        return (T) dialog;
    }

    /**
     * With a null context build returns null, so the show call throws NullPointerException.
     */
    public <T extends NDToastModalDialog> T show() {
        T dialog = build();
        dialog.show();
        return dialog;
    }
}
