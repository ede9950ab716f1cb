package com.nd.module_popup.widget.dialog.special;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.nd.module_popup.widget.dialog.special.style.NDSpecialDialogStyle;
import com.nd.sdp.imapp.fix.Hack;

/**
 * {@link NDSpecialDialog}的Builder
 * 
 */
public class NDSpecialDialogBuilder implements NDSpecialDialogStyle {

	/**
	 * The context is kept for resource lookups and for creating the dialog in build.
	 */
	private Context mContext;

	// 样式
	private int mStyle = NDSpecialDialogStyle.ACTIVITY;
	// 内容区域图片
	@Nullable private Object mContentImage;
	// 动作按钮文案
	private String mActionBtnText;

	// 内容区域View
	@Nullable private View mContentAreaView;

	// 事件监听器
	private NDSpecialDialog.OnDialogClickListener mOnDialogClickListener;


	public NDSpecialDialogBuilder(Context context) {
		this.mContext = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 设置样式<br>
	 * 0:仅有关闭按钮，原弹窗样式（内容区域为图片）
	 *  <br>
	 * 1:右侧有动作按钮，无关闭按钮（内容区域为图片）
	 *  <br>
	 * 2:仅有动作按钮，无关闭按钮（内容区域为外部设置的View）
	 * @param style 样式
	 * @return this
	 */
	public NDSpecialDialogBuilder style(int style) {
		mStyle = style;
		return this;
	}

	/**
	 * 设置内容区域的图片
	 * @param image image
	 * @return this
	 */
	public NDSpecialDialogBuilder contentImage(Drawable image) {
		mContentImage = image;
		return this;
	}

	/**
	 * 设置内容区域的图片
	 * @param src 图片地址
	 * @return this
	 */
	public NDSpecialDialogBuilder contentImage(String src) {
		mContentImage = src;
		return this;
	}

	/**
	 * 设置内容区域的图片
	 * @param resId 图片资源id
	 * @return this
	 */
	public NDSpecialDialogBuilder contentImageRes(@DrawableRes int resId) {
		// getResources().getDrawable(int) is deprecated on newer API levels but still resolves the
		// drawable.
		return contentImage(mContext.getResources().getDrawable(resId));
	}

	/**
	 * 设置内容区域View<br>
	 * 使用样式2时的内容区域，可根据实际需求定义
	 * 优先度高于{@link #contentImage}
	 * @param view view
	 * @return this
	 */
	public NDSpecialDialogBuilder contentAreaView(View view) {
		// This takes precedence over contentImage in build, which then ignores any image.
		mContentAreaView = view;
		return this;
	}

	/**
	 * 设置动作按钮的文案
	 * @param actionBtnText 动作按钮文案
	 * @return this
	 */
	public NDSpecialDialogBuilder actionButtonText(String actionBtnText) {
		mActionBtnText = actionBtnText;
		return this;
	}

	/**
	 * 设置动作按钮的文案
	 * @param resId 动作按钮文案资源id
	 * @return this
	 */
	public NDSpecialDialogBuilder actionButtonTextRes(@StringRes int resId) {
		return actionButtonText(mContext.getResources().getString(resId));
	}

	/**
	 * 设置监听
	 * @param listener {@link NDSpecialDialog.OnDialogClickListener}
	 * @return this
	 */
	public NDSpecialDialogBuilder onDialogClickListener(NDSpecialDialog.OnDialogClickListener listener) {
		mOnDialogClickListener = listener;
		return this;
	}

	/**
	 * 构建{@link NDSpecialDialog}对象，并返回
	 * 在本方法内部不会显示弹窗，需要手动调用{@link NDSpecialDialog#show()}
	 * @return {@link NDSpecialDialog}
	 */
	public NDSpecialDialog build() {
		// Returns null without a context, so callers of build must check the result.
		if (mContext == null) {
			return null;
		}
		NDSpecialDialog dialog = new NDSpecialDialog(mContext);
		// 设置弹窗样式
		dialog.setStyle(mStyle);

		// 内容区域View优先级最高
		if (mContentAreaView != null) {
			// The view is installed even when the style is not 2.
			dialog.setContentAreaView(mContentAreaView);
		}
		// 其次设置内容图片
		else if (mContentImage != null) {
			// Only a Drawable or a String is ever stored, so these two branches cover every set
			// value.
			if (mContentImage instanceof Drawable) {
				dialog.setContentImage((Drawable) mContentImage);
			}
			else if (mContentImage instanceof String) {
				dialog.setContentImage((String) mContentImage);
			}
		}

		// 设置动作按钮文案
		dialog.setActionButtonText(mActionBtnText);

		// 设置事件监听器
		if (mOnDialogClickListener != null) {
			dialog.setOnDialogClickListener(mOnDialogClickListener);
		}
		return dialog;
	}

	/**
	 * 创建并展示{@link NDSpecialDialog}对象，并返回
	 * 本方法内部会显示弹窗
	 * @return {@link NDSpecialDialog}
	 */
	public NDSpecialDialog show() {
		// build() returns null when the context is null, so the show() call then throws a
		// NullPointerException.
		NDSpecialDialog dialog = build();
		dialog.show();
		return dialog;
	}
}
