/*
 * Full-screen dialog with an image or custom content area, an action button, a close button and a
 * countdown label. The constructor inflates the layout and then binds the views, setStyle chooses
 * which of them are visible, and show starts the countdown, whose end dismisses the dialog. Clicks
 * on the image, the action button and the close button go to one listener. That listener is read
 * at click time, so it may be set before or after binding.
 */
package com.nd.module_popup.widget.dialog.special;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_popup.R;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.special.style.NDSpecialDialogStyle;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 特殊的弹窗
 * 
 */
public class NDSpecialDialog extends NDAbstractDialog {

	/**
	 * 弹窗点击的接口
	 */
	public interface OnDialogClickListener {

		void onContentClicked(NDSpecialDialog dialog);

		void onActionButtonClicked(NDSpecialDialog dialog);

		void onCloseButtonClicked(NDSpecialDialog dialog);
	}

	private ImageView mContentImageView;
	private View mActionBtn;
	private Button mBtnClose;
	private CountdownView mCountdownView;
	private FrameLayout mContainer;

	/**
	 * 样式
	 *
	 * <p>0:仅有关闭按钮，原弹窗样式（内容区域为图片</p>
	 * <p>1:右侧有动作按钮，无关闭按钮（内容区域为图片</p>
	 * <p>2:仅有动作按钮，无关闭按钮（内容区域为外部设置的View</p>
	 */
	private int mStyle = 0;
	/** 倒计时时长 */
	private int mCountdownDuration = 5000;
	/** 是否启用倒数自动关闭 */
	private boolean mCountdownEnable = false;

	private OnDialogClickListener mOnDialogClickListener;

	private NDSpecialDialog() {
		super(null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public NDSpecialDialog(Context context) {
		super(context);
		// Must run before setupViews, because its findViewById calls only find views once this
		// layout is set.
		setContentView(R.layout.common_popup_dialog_special);
		Window window = getWindow();
		if (window != null) {
			// Stretching the window to match its parent in both directions lets the layout cover
			// the whole screen rather than wrap its content.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setupViews();
	}

	@Override
	protected void setupViews() {
		mContentImageView = (ImageView) findViewById(R.id.dialog_content_img);
		mContentImageView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (mOnDialogClickListener != null) {
					mOnDialogClickListener.onContentClicked(NDSpecialDialog.this);
				}
			}
		});

		mBtnClose = (Button) findViewById(R.id.dialog_btn_close);
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (mOnDialogClickListener != null) {
					mOnDialogClickListener.onCloseButtonClicked(NDSpecialDialog.this);
				}
			}
		});

		mActionBtn = findViewById(R.id.dialog_btn_action);

		mActionBtn.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (mOnDialogClickListener != null) {
					mOnDialogClickListener.onActionButtonClicked(NDSpecialDialog.this);
				}
			}
		});

		mCountdownView = (CountdownView) findViewById(R.id.v_countdown);
		mCountdownView.setOnCountdownFinish(new CountdownView.OnCountdownFinish() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			// Dismissal here is unconditional, so a running countdown closes the dialog even when
			// its label is hidden.
			@Override
			public void onFinish() {
				//CountDown finished, auto dismiss dialog
				NDSpecialDialog.this.dismiss();
			}
		});


		mContainer = (FrameLayout) findViewById(R.id.container);
	}

	/**
	 * 设置样式<br>
	 * 0:仅有关闭按钮，原弹窗样式（内容区域为图片）
	 *  <br>
	 * 1:右侧有动作按钮，无关闭按钮（内容区域为图片）
	 *  <br>
	 * 2:仅有动作按钮，无关闭按钮（内容区域为外部设置的View）
	 * @param style NDSpecialDialogStyle
	 */
	public void setStyle(int style) {
		// The style is kept because startCountdown reads it later; a value matching none of the
		// cases is stored but changes no visibility.
		mStyle = style;
		switch (style) {
			// The close button stays in whatever visibility the layout gives it, because only
			// styles 1 and 2 hide it.
			case NDSpecialDialogStyle.ACTIVITY:
				// 样式0:仅有关闭按钮
				mActionBtn.setVisibility(View.GONE);
				mCountdownView.setVisibility(View.VISIBLE);
				break;

			case NDSpecialDialogStyle.PUBLICITY:
				// 样式1:右侧有动作按钮，无关闭按钮
				mActionBtn.setVisibility(View.VISIBLE);
				mCountdownView.setVisibility(View.VISIBLE);
				mBtnClose.setVisibility(View.GONE);
				break;

			// The close button is hidden here, as this style has none.
			case NDSpecialDialogStyle.SIGN:
				// 样式2:仅有动作按钮，无关闭按钮
				mActionBtn.setVisibility(View.VISIBLE);
				// Hiding the label does not stop a countdown: if countdown is enabled,
				// startCountdown still runs the timer in this style and it still dismisses the
				// dialog.
				mCountdownView.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 设置内容区域View
	 *
	 * <p>使用样式2时的内容区域，可根据实际需求定义</p>
     *
	 * @param view
	 */
	public void setContentAreaView(View view) {
		// A null view is ignored; otherwise any earlier content is removed first, so the container
		// holds only this view.
		if (view != null) {
			mContainer.removeAllViews();
			mContainer.addView(view);
		}
	}

	/**
	 * 设置是否启用倒计时关闭，默认不启动
	 * @param countdownEnable
	 */
	public void setCountdownEnable(boolean countdownEnable) {
		// Only read for styles outside the first two, because those two always count down on show
		// regardless of this flag.
		this.mCountdownEnable = countdownEnable;
	}

	/**
	 * 设置倒计时时长<br>
	 * 默认为5000毫秒
	 * @param countdownTime
	 */
	public void setCountdown(int countdownTime) {
		// Milliseconds; the value takes effect at the next startCountdown, not on a timer already
		// running.
		this.mCountdownDuration = countdownTime;
	}

	/**
	 * 开始倒计时，结束后自动关闭
	 */
	public void startCountdown() {
		// Example: with the default 5000 ms both branches start the same countdown; the second is
		// reached only for other styles, such as the action-only one, and only when enabled.
		if ((mStyle == NDSpecialDialogStyle.ACTIVITY || mStyle == NDSpecialDialogStyle.PUBLICITY) && mCountdownView != null) {
			mCountdownView.startCountdown(mCountdownDuration);
		} else if (mCountdownEnable && mCountdownView != null) {
			mCountdownView.startCountdown(mCountdownDuration);
		}
	}

	/**
	 * 获取内容区域的{@link ImageView}，
	 * @return ImageView view
	 */
	public ImageView getContentImageView() {
		return mContentImageView;
	}

	/**
	 * 设置内容区域的图片
	 * @param image image
	 */
	@UiThread
	public void setContentImage(Drawable image) {
		if (mContentImageView != null) {
			mContentImageView.setImageDrawable(image);
		}
	}

	/**
	 * 设置内容区域的图片
	 * @param src 图片地址
	 */
	@UiThread
	public void setContentImage(String src) {
		if (mContentImageView != null) {
			ImageUtils.showImage(mContentImageView, src);
		}
	}

	public Button getCloseButton() {
		return mBtnClose;
	}

	public View getActionButton() {
		return mActionBtn;
	}

	/**
	 * 设置动作按钮的文案
	 * @param actionBtnText 动作按钮文案
	 */
	public void setActionButtonText(String actionBtnText) {
		// The text lives in a child of the action view, so it is set only when that child exists
		// and is a TextView; otherwise the call does nothing.
		if (mActionBtn != null && mActionBtn.findViewById(R.id.dialog_btn_action_text) instanceof TextView) {
			((TextView)mActionBtn.findViewById(R.id.dialog_btn_action_text)).setText(actionBtnText);
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.mOnDialogClickListener = listener;
	}

	/**
	 * 弹窗显示后自动开始倒计时
	 */
	@Override
	public void show() {
		// The countdown starts after the window is shown, and each call to show restarts it from
		// the full duration because the view cancels any earlier timer first.
		super.show();
		startCountdown();
	}
}
