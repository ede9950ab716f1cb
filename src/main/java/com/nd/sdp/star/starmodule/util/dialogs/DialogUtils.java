/*
 * Wraps a material-dialogs MaterialDialog.Builder in a fluent API in which almost every setter
 * returns the same DialogUtils, so calls can be chained. The constructor picks what to create from
 * a DialogEnum, and the builder-backed setters need the builder that only the MATERIAL case
 * creates, or one passed to setBuilder. Use follows a fixed order: chain setters onto the builder,
 * then call build() or show() to store the resulting MaterialDialog in mDialog, and only then use
 * the methods that act on mDialog, such as dismiss, cancel, setCanceledOnTouchOutside and the view
 * getters. Listeners are wrapped so that each first records the dialog that fired in mDialog and
 * then calls the caller's interface with this wrapper, and the local enums are translated into the
 * library's enums.
 */
package com.nd.sdp.star.starmodule.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.afollestad.materialdialogs.Theme;

/**
 * 对话框封装
 */
public class DialogUtils {
    /**
     * Created only for DialogEnum.MATERIAL; every builder-backed setter below dereferences it, so
     * with BASE or CUSTOM it stays null unless setBuilder supplies one.
     */
    private MaterialDialog.Builder builder;
    /**
     * Assigned a plain Dialog only for DialogEnum.CUSTOM; nothing else in this class reads or
     * shows it.
     */
    public Dialog dialog;
    private Context context;
    /**
     * The built dialog, written by build(), show() and every wrapped callback; dismiss, cancel,
     * setCanceledOnTouchOutside and the view getters dereference it, so they need one of those to
     * have run first.
     */
    public MaterialDialog mDialog;
    /**
     * Kept so that customView can decide later whether the builder may receive a layout.
     */
    public DialogEnum mtype;

    /**
     * The type decides which object gets created: MATERIAL makes the builder, CUSTOM makes a plain
     * Dialog, and BASE creates neither.
     */
    public DialogUtils(Context context, DialogEnum type) {
        this.context = context;
        mtype = type;
        switch (type) {
            case MATERIAL:
                this.builder = new MaterialDialog.Builder(context);
                break;
            case BASE:
                break;
            case CUSTOM:
                this.dialog = new Dialog(context);
                break;
        }
        // Runs last, after context, mtype and builder or dialog are set, so a subclass that
        // overrides init can already use them.
        init();
    }

    public MaterialDialog.Builder getBuilder() {
        return builder;
    }

    public void setBuilder(MaterialDialog.Builder builder) {
        this.builder = builder;
    }

    public MaterialDialog getDialog() {
        return mDialog;
    }

    public void setDialog(MaterialDialog dialog) {
        mDialog = dialog;
    }

    /**
     * An empty hook called only from the constructor; a subclass may override it to apply default
     * styling to the builder.
     */
    public void init() {
    }

    //region 以下是material封装

    /**
     * 设置标题
     *
     * @param titleRes string resource of the title
     */
    public DialogUtils title(@StringRes int titleRes) {
        // Resolves the id with Context.getText, which keeps any styling in the string resource,
        // and then reuses the CharSequence overload so both paths set the title the same way.
        title(context.getText(titleRes));
        return this;
    }

    /**
     * 设置标题
     *
     * @param title CharSequence of the title
     */
    public DialogUtils title(@NonNull CharSequence title) {
        this.builder.title(title);
        return this;
    }

    /**
     * 设置标题对齐方式
     */

    public DialogUtils titleGravity(@NonNull GravitysEnum gravity) {
        // Maps the local enum one to one onto the library's GravityEnum; the default branch
        // matches none of the three current constants and would only fall back to START if a
        // constant were added.
        switch (gravity) {
            case START:
                this.builder.titleGravity(GravityEnum.START);
                break;
            case END:
                this.builder.titleGravity(GravityEnum.END);
                break;
            case CENTER:
                this.builder.titleGravity(GravityEnum.CENTER);
                break;
            default:
                this.builder.titleGravity(GravityEnum.START);
                break;
        }
        return this;
    }


    /**
     * 设置标题文字颜色
     */
    public DialogUtils titleColorRes(@ColorRes int colorRes) {
        this.builder.titleColorRes(colorRes);
        return this;
    }


    /**
     * 设置ripple颜色
     */
    public DialogUtils buttonRippleColor(int color) {
        this.builder.buttonRippleColor(color);
        return this;
    }

    /**
     * 设置标题和内容的字体，可链式调用
     *
     * @param titleFont   Typeface of title
     * @param contentFont Typeface of content
     */
    public DialogUtils typeface(@Nullable Typeface titleFont, @Nullable Typeface contentFont) {
        this.builder.typeface(titleFont, contentFont);
        return this;
    }

    /**
     * 设置标题的icon
     */
    public DialogUtils iconRes(@DrawableRes int icon) {
        this.builder.iconRes(icon);
        return this;
    }

    /**
     * 限制icon为默认大小，可链式调用
     */
    public DialogUtils limitIconToDefaultSize() {
        this.builder.limitIconToDefaultSize();
        return this;
    }

    /**
     * 设置icon的最大尺寸，可链式调用
     */
    public DialogUtils maxIconSize(int maxIconSize) {
        this.builder.maxIconSize(maxIconSize);
        return this;
    }

    /**
     * 设置icon的最大尺寸，对应的是dimen资源，可链式调用
     */
    public DialogUtils maxIconSizeRes(@DimenRes int maxIconSizeRes) {
        this.builder.maxIconSizeRes(maxIconSizeRes);
        return this;
    }

    /**
     * 设置内容,string resources，可链式调用
     */
    public DialogUtils content(@StringRes int contentRes) {
        this.builder.content(contentRes);
        return this;
    }

    /**
     * 设置内容,string，可链式调用
     */
    public DialogUtils content(@NonNull CharSequence content) {
        this.builder.content(content);
        return this;
    }

    /**
     * 设置内容字体颜色
     */
    public DialogUtils contentColorRes(@ColorRes int colorRes) {
        this.builder.contentColorRes(colorRes);
        return this;
    }

    /**
     * 设置内容的位置，可链式调用
     */
    public DialogUtils contentGravity(@NonNull GravitysEnum gravity) {
        // Same one-to-one mapping as titleGravity, with START as the fallback in the default
        // branch.
        switch (gravity) {
            case START:
                this.builder.contentGravity(GravityEnum.START);
                break;
            case END:
                this.builder.contentGravity(GravityEnum.END);
                break;
            case CENTER:
                this.builder.contentGravity(GravityEnum.CENTER);
                break;
            default:
                this.builder.contentGravity(GravityEnum.START);
                break;
        }
        return this;
    }

    /**
     * 内容的行间距，可链式调用
     */
    public DialogUtils contentLineSpacing(@DimenRes int spacing) {
        // The dimen id is resolved to a float through getDimension before it reaches the builder,
        // so the value passed is already scaled by screen density, not the raw resource number.
        this.builder.contentLineSpacing(getDimension(spacing));
        return this;
    }

    /**
     * 正常按钮内容，可链式调用
     */
    public DialogUtils positiveText(@StringRes int positiveRes) {
        this.builder.positiveText(positiveRes);
        return this;
    }


    /**
     * positive ButtonColor，可链式调用
     */
    public DialogUtils positiveColorRes(@ColorRes int colorRes) {
        this.builder.positiveColorRes(colorRes);
        return this;
    }

    /**
     * 中性按钮内容，可链式调用
     */
    public DialogUtils neutralText(@StringRes int neutralRes) {
        this.builder.neutralText(neutralRes);
        return this;
    }

    /**
     * negativeColor，可链式调用
     */
    public DialogUtils negativeColorRes(@ColorRes int colorRes) {
        this.builder.negativeColorRes(colorRes);
        return this;
    }

    /**
     * 负按钮内容，可链式调用
     */
    public DialogUtils negativeText(@StringRes int negativeRes) {
        this.builder.negativeText(negativeRes);
        return this;
    }

    /**
     * 中性按钮颜色，可链式调用
     */
    public DialogUtils neutralColorRes(@ColorRes int colorRes) {
        this.builder.neutralColorRes(colorRes);
        return this;
    }

    /**
     * 添加自定义布局，可链式调用
     */
    public DialogUtils customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
        // Only MATERIAL forwards the layout to the builder; for BASE and CUSTOM the call changes
        // nothing and still returns this so chaining continues.
        switch (mtype) {
            case MATERIAL:  //只有material支持自定义布局
                this.builder.customView(layoutRes, wrapInScrollView);
                break;
            case BASE:
                break;
            case CUSTOM:
                break;
        }
        return this;
    }

    /**
     * 进度
     */
    public DialogUtils progress(boolean indeterminate, int max) {
        // The max value is passed to the library unchanged.
        this.builder.progress(indeterminate, max);
        return this;
    }

    /**
     * 同上
     */
    public DialogUtils progress(boolean indeterminate, int max, boolean showMinMax) {
        // Same as the two-argument form, with showMinMax also passed through to the library.
        this.builder.progress(indeterminate, max, showMinMax);
        return this;
    }

    /**
     * progressNumberFormat
     */
    public DialogUtils progressNumberFormat(@NonNull String format) {
        this.builder.progressNumberFormat(format);
        return this;
    }

    /**
     * 设置dialog背景颜色，可链式调用
     */
    public DialogUtils backgroundColorRes(@ColorRes int colorRes) {
        this.builder.backgroundColorRes(colorRes);
        return this;
    }

    /**
     * 获得dimen资源的尺寸
     */
    protected float getDimension(@DimenRes int id) {
        // Resources.getDimension converts the unit to pixels; for example 8dp on a screen with
        // density 2.0 returns 16.0f, and a missing id throws Resources.NotFoundException.
        return context.getResources().getDimension(id);
    }

    /**
     * 设置positive button的事件回调，可链式调用
     */
    public DialogUtils onPositive(@NonNull final SingleClickCallback callback) {
        // The adapter stores the dialog the library passes in into mDialog before calling the
        // caller, so inside the callback methods like dismiss() and getInputEditText() act on the
        // dialog whose button was pressed.
        this.builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    /**
     * 设置negative button的事件回调，可链式调用
     */
    public DialogUtils onNegative(@NonNull final SingleClickCallback callback) {
        // Same adapter pattern as onPositive: record the firing dialog in mDialog, then hand the
        // caller this wrapper instead of the library's MaterialDialog.
        this.builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    /**
     * 设置neutral button的事件回调，可链式调用
     */
    public DialogUtils onNeutral(@NonNull final SingleClickCallback callback) {
        // Same adapter pattern as onPositive, applied to the neutral button.
        this.builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    /**
     * 设置any 按钮的回调，可链式调用
     */
    public DialogUtils onAny(@NonNull final SingleClickCallback callback) {
        // Same adapter as the per-button callbacks; the DialogAction the library passes in is
        // dropped, so a SingleClickCallback cannot tell which button was pressed.
        this.builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    /**
     * 主题，可链式调用
     */
    public DialogUtils theme(@NonNull Theme theme) {
        this.builder.theme(theme);
        return this;
    }

    /**
     * 是否可取消，可链式调用
     */
    public DialogUtils cancelable(boolean cancelable) {
        this.builder.cancelable(cancelable);
        return this;
    }

    /**
     * OnShowListener,可链式调用
     */
    public DialogUtils setShowListener(@NonNull final DialogInterface.OnShowListener callback){
        // These three listeners are passed straight to the builder without wrapping, so they get
        // the plain DialogInterface and mDialog is not updated when they fire.
        this.builder.showListener(callback);
        return this;
    }

    /**
     * OnDismissListener,可链式调用
     */
    public DialogUtils setDismissListener(@NonNull final DialogInterface.OnDismissListener callback){
        this.builder.dismissListener(callback);
        return this;
    }

     /**
     * OnCancelListener,可链式调用
     */
    public DialogUtils setCancelListener(@NonNull final DialogInterface.OnCancelListener callback){
        this.builder.cancelListener(callback);
        return this;
    }

    /**
     * list selector ，可链式调用
     */
    public DialogUtils listSelector(@DrawableRes int selectorRes) {
        this.builder.listSelector(selectorRes);
        return this;
    }

    /**
     * 按钮selector，可链式调用
     */
    public DialogUtils btnSelectorStacked(@DrawableRes int selectorRes) {
        this.builder.btnSelectorStacked(selectorRes);
        return this;
    }

    /**
     * 按钮selector，可链式调用
     */
    public DialogUtils btnSelector(@DrawableRes int selectorRes) {
        this.builder.btnSelector(selectorRes);
        return this;
    }

    /**
     * 按钮selector，可链式调用
     */
    public DialogUtils btnSelector(@DrawableRes int selectorRes, @NonNull DialogActions which) {
        // Translates the local DialogActions into the library's DialogAction; the default branch,
        // which current constants never reach, would apply the selector to the positive button.
        switch (which) {
            case POSITIVE:
                this.builder.btnSelector(selectorRes, DialogAction.POSITIVE);
                break;
            case NEGATIVE:
                this.builder.btnSelector(selectorRes, DialogAction.NEGATIVE);
                break;
            case NEUTRAL:
                this.builder.btnSelector(selectorRes, DialogAction.NEUTRAL);
                break;
            default:
                this.builder.btnSelector(selectorRes, DialogAction.POSITIVE);
                break;
        }
        return this;
    }

    /**
     * 设置输入框，可链式调用
     */
    public DialogUtils input(@StringRes int hint, @StringRes int prefill,
                             boolean allowEmptyInput, @NonNull final InputCallback callback) {

        // The entered text is forwarded unchanged after mDialog is recorded, so the callback can
        // still read the field through getInputEditText().
        this.builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                mDialog = dialog;
                callback.onInput(DialogUtils.this, input);
            }
        });
        return this;
    }

    /**
     * 设置输入框，可链式调用
     */
    public DialogUtils input(@Nullable CharSequence hint, @Nullable CharSequence prefill,
                             boolean allowEmptyInput, @NonNull final InputCallback callback) {

        // Same wrapping as the resource-id overload; hint and prefill are given directly as text
        // and may be null.
        this.builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                mDialog = dialog;
                callback.onInput(DialogUtils.this, input);
            }
        });
        return this;
    }

    /**
     * 设置输入框的inputType，可链式调用
     */
    public DialogUtils inputType(int type) {
        this.builder.inputType(type);
        return this;
    }

    /**
     * 设置输入框的长度，可链式调用
     */
    public DialogUtils inputRange(int min, int max) {
        // min and max are passed to the builder unchanged.
        this.builder.inputRange(min, max);
        return this;
    }

    /**
     * divider的颜色，可链式调用
     */
    public DialogUtils dividerColorRes(@ColorRes int colorRes) {
        this.builder.dividerColorRes(colorRes);
        return this;
    }

    /**
     * 设置stacks的位置，可链式调用
     */
    public DialogUtils btnStackedGravity(@NonNull GravitysEnum gravity) {
        // Unlike titleGravity and contentGravity, the fallback here is END rather than START; the
        // three named constants map one to one.
        switch (gravity) {
            case START:
                this.builder.btnStackedGravity(GravityEnum.START);
                break;
            case END:
                this.builder.btnStackedGravity(GravityEnum.END);
                break;
            case CENTER:
                this.builder.btnStackedGravity(GravityEnum.CENTER);
                break;
            default:
                this.builder.btnStackedGravity(GravityEnum.END);
                break;
        }
        return this;
    }

    /**
     * set forceStacking to dialog，可链式调用
     */
    public DialogUtils forceStacking(boolean stacked) {
        // material-dialogs 0.9 replaced forceStacking with the stacking behaviour
        this.builder.stackingBehavior(stacked ? StackingBehavior.ALWAYS : StackingBehavior.ADAPTIVE);
        return this;
    }

    /**
     * 设置item的内容,string resources，可链式调用
     */
    public DialogUtils items(@ArrayRes int itemsRes) {
        // Loads the array with getTextArray, which keeps styled text, then delegates, so both
        // overloads end up in the same builder call.
        return items(context.getResources().getTextArray(itemsRes));
    }

    /**
     * 设置item的内容,string array，可链式调用
     */
    public DialogUtils items(@NonNull CharSequence[] items) {
        this.builder.items(items);
        return this;
    }

    /**
     * item 的callback回调
     */
    public DialogUtils itemsCallback(@NonNull final ListCallback callback) {
        // The caller receives this wrapper, the clicked row's View, its zero-based position and
        // its text; mDialog is updated first.
        this.builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                mDialog = dialog;
                callback.onItemClick(DialogUtils.this, itemView, position, text);
            }
        });
        return this;
    }

    /**
     * item Colors
     */
    public DialogUtils itemsColorRes(@ColorRes int colorRes) {
        this.builder.itemsColorRes(colorRes);
        return this;
    }

    /**
     * item 单选
     */
    public DialogUtils itemsCallbackSingleChoice(int selectedIndex, @NonNull final ListCallbackSingleChoice callback) {
        // selectedIndex is the row checked at start; the caller's boolean is handed back to the
        // library unchanged.
        this.builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                mDialog = dialog;
                return callback.onSelection(DialogUtils.this, view, which, text);
            }
        });
        return this;
    }

    /**
     * alwaysCallSingleChoiceCallback
     */
    public DialogUtils alwaysCallSingleChoiceCallback() {
        this.builder.alwaysCallSingleChoiceCallback();
        return this;
    }

    /**
     * item 多选回调
     */
    public DialogUtils itemsCallbackMultiChoice(@Nullable Integer[] selectedIndices,
                                                @NonNull final ListCallbackMultiChoice callback) {
        // Unlike the other adapters, the caller's interface receives no DialogUtils, only the
        // chosen indices and their texts, although mDialog is still updated before the call.
        this.builder.itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                mDialog = dialog;
                return callback.onSelection(which, text);
            }
        });
        return this;
    }

    /**
     * alwaysCallMultiChoiceCallback
     */
    public DialogUtils alwaysCallMultiChoiceCallback() {
        this.builder.alwaysCallMultiChoiceCallback();
        return this;
    }

    /**
     * widgetColor
     */
    public DialogUtils widgetColorRes(@ColorRes int colorRes) {
        this.builder.widgetColorRes(colorRes);
        return this;
    }

    /**
     * progressColor
     */
    public DialogUtils progressColorRes(@ColorRes int colorRes) {
        // Delegates to widgetColorRes, so progress color and widget color are one setting and the
        // last of the two calls wins.
        return this.widgetColorRes(colorRes);
    }

    public DialogUtils build() {
        // Creates the dialog without showing it and keeps it in mDialog, so later mDialog-based
        // calls such as setCanceledOnTouchOutside have a target before it appears.
        mDialog = this.builder.build();
        return this;
    }

    public DialogUtils showAfterBuild() {
        // Shows the dialog from build(); if build() has not run, mDialog is null and nothing
        // happens.
        if (mDialog != null) {
            mDialog.show();
        }
        return this;
    }

    //endregion
    //region 回调
    public interface SingleClickCallback {
        /**
         * Receives the wrapper instead of the library dialog, so handlers use this class's
         * dismiss, cancel and view getters.
         */
        void onClick(DialogUtils dialog);

    }

    public interface InputCallback {
        /**
         * Called with the text the user entered; mDialog is already set when it runs.
         */
        void onInput(DialogUtils dialog, CharSequence input);
    }

    public interface ListCallback {
        /**
         * Receives the zero-based position and text of the tapped item along with its View.
         */
        void onItemClick(DialogUtils dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        /**
         * The returned boolean is passed back to the library as the result of the selection.
         */
        boolean onSelection(DialogUtils dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        /**
         * Receives only the selected indices and their texts; there is no DialogUtils argument.
         */
        boolean onSelection(Integer[] which, CharSequence[] text);
    }
    // endregion
    //region 枚举

    public enum GravitysEnum {

        /**
         * Mirrors the library's GravityEnum so callers need not import it; the gravity setters
         * translate each constant.
         */
        START,
        CENTER,
        END
    }

    public enum DialogEnum {
        /**
         * Chosen once in the constructor and kept in mtype: MATERIAL builds on
         * MaterialDialog.Builder, CUSTOM creates a plain Dialog, and BASE creates nothing.
         */
        MATERIAL,
        BASE,
        CUSTOM

    }

    public enum DialogActions {
        /**
         * Translated into the library's DialogAction by btnSelector(int, DialogActions).
         */
        POSITIVE,
        NEGATIVE,
        NEUTRAL
    }
    //endregion

    public DialogUtils setCanceledOnTouchOutside(boolean is) {
        // Works on the built dialog, not the builder, so it must follow build() or show() in a
        // chain.
        this.mDialog.setCanceledOnTouchOutside(is);
        return this;
    }

    public DialogUtils show() {
        // Builds and shows a fresh dialog from the builder and replaces mDialog with it; a dialog
        // made earlier by build() is not the one shown, so showAfterBuild is the way to show that
        // one.
        mDialog = this.builder.show();
        return this;
    }

    public DialogUtils cancel() {
        // Cancel goes through the dialog's cancel path, so a listener set with setCancelListener
        // is notified, which dismiss() alone does not do.
        this.mDialog.cancel();
        return this;
    }

    public DialogUtils dismiss() {
        this.mDialog.dismiss();
        return this;
    }

    public final View getView() {
        // Like the getters below, it reads from mDialog, so it needs build(), show() or a callback
        // to have set it.
        return this.mDialog.getView();
    }

    @Nullable
    public final EditText getInputEditText() {
        // Null unless input() was configured on the builder.
        return this.mDialog.getInputEditText();
    }

    public final TextView getTitleView() {
        // Reads the title view of the current mDialog.
        return this.mDialog.getTitleView();
    }

    @Nullable
    public final TextView getContentView() {
        // May be null when the dialog was built without content text.
        return this.mDialog.getContentView();
    }

    @Nullable
    public final View getCustomView() {
        // May be null when no layout was given through customView.
        return this.mDialog.getCustomView();
    }
}
