/*
 * A search bar that inflates a layout holding an edit box, a clear button and a cancel layout with
 * its button, and switches between a view state and an edit state. The cancel layout's visibility
 * is the state flag: GONE in view state, with the edit box not focusable, and VISIBLE in edit
 * state, with the edit box focusable and focused. Touching the box enters edit state. The cancel
 * button returns to view state, hides the keyboard and calls OnSearchListener.onSearchCancel. Each
 * text change toggles the clear button and forwards the text to onSearchChange.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nd.android.mycontact.R;
import com.nd.sdp.imapp.fix.Hack;

public class SearchBarWidget extends LinearLayout {
	private EditText mSearchEditText;// 搜索框
	private LinearLayout mSearchCancelLayout;// 取消按钮布局
	private Button mSearchCancelButton;// 取消按钮
	private ImageButton clearinput;// 清空输入内容的按钮
	private OnSearchListener mOnSearchListener = null;// 搜索监听
	private OnStateListener mOnStateListener = null;

	// 界面状态：EDIT,VIEW
	public static final int LAYOUT_STATE_VIEW = 1;
	public static final int LAYOUT_STATE_EDIT = 2;
	private InputMethodManager imm;
	/**
	 * Width used when the cancel layout still measures 0 after an unconstrained measure.
	 */
	private final int DEFAULTWIDTH = 90;

	public SearchBarWidget(Context context) {
		super(context);

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		// viewInit must run first, since logicInit and the InputMethodManager lookup both use the
		// views it finds.
		viewInit(context);
		logicInit();
		imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchEditText, 0);
	}

	public SearchBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		viewInit(context);
		logicInit();
		imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchEditText, 0);
	}

	private void viewInit(Context context) {
		inflate(context, R.layout.chat_search_bar_layout, this);

		// 求取控件并初始化属性
		mSearchCancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);
		mSearchCancelButton = (Button) findViewById(R.id.search_cancel_button);
		clearinput = (ImageButton) findViewById(R.id.btn_clear_input);
		mSearchEditText = (EditText) findViewById(R.id.search_text);
	}

	private void logicInit() {
		// 给控件注册响应事件
		if (null != mSearchCancelButton) {
			mSearchCancelButton.setOnClickListener(mSearchCancelClickListener);
		}
		if (null != clearinput) {
			clearinput.setOnClickListener(mSearchCancelClickListener);
		}
		if (null != mSearchEditText) {
			mSearchEditText.setOnTouchListener(mSearchEditTextOnClickListener);
			// 监听输入内容的变化
			mSearchEditText.addTextChangedListener(mSearchTextWatcher);
		}
		// The widget starts in view state, so the box takes no focus until a touch switches it to
		// edit state.
		setTextEditable(false);
	}

	public void setTextEditable(boolean ok) {
		if (ok) {
			// Focusability is enabled before requestFocus, because a view that is not focusable
			// cannot take focus.
			mSearchEditText.setFocusableInTouchMode(true);
			mSearchEditText.setFocusable(true);
			mSearchEditText.requestFocus();

		} else {
			// Focus is cleared while the box is still focusable, then focusability is turned off.
			mSearchEditText.setFocusableInTouchMode(false);
			mSearchEditText.clearFocus();
			mSearchEditText.setFocusable(false);
		}
	}

	private OnClickListener mSearchCancelClickListener = new OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		// The clear button and the cancel button share this listener and are told apart by view
		// id. Clearing only empties the text, which makes the watcher hide the clear button and
		// report "" to onSearchChange.
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_clear_input) {
				mSearchEditText.setText("");
			} else {
				if (mSearchCancelLayout != null && mSearchCancelLayout.getVisibility() == View.VISIBLE) {
					// 取消按钮显示着的话，则进行切换到搜索视图状态
					setSearchBarState(LAYOUT_STATE_VIEW);
				}
				if (null != imm && mSearchEditText.getWindowToken() != null) {
					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (mOnSearchListener != null) {
					mOnSearchListener.onSearchCancel();
				}
			}
		}
	};

	private OnTouchListener mSearchEditTextOnClickListener = new OnTouchListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public boolean onTouch(View view, MotionEvent event) {
			// 搜索编辑框触笔按下时，如果是非编辑状态，进入编辑状态
			if (mSearchCancelLayout != null && mSearchCancelLayout.getVisibility() != View.VISIBLE) {
				setSearchBarState(LAYOUT_STATE_EDIT);
			}
			// Returning false leaves the touch to the EditText, so cursor placement still works
			// after the state switch.
			return false;
		}

	};

	// 切换搜索栏状态：LAYOUT_STATE_VIEW 或 LAYOUT_STATE_EDIT
	public void setSearchBarState(int state) {
		// 判断layout是不是已经测量完成
		int searchLayoutWidth = this.mSearchCancelLayout.getWidth();
		// A width of 0 means layout has not happened yet, so the cancel layout is measured with no
		// limits. If that is also 0, DEFAULTWIDTH (90) is taken.
		if (searchLayoutWidth == 0) {
			this.mSearchCancelLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			searchLayoutWidth = this.mSearchCancelLayout.getMeasuredWidth();
			if (searchLayoutWidth == 0) {
				// 如果计算值还是0，那么就设定一个默认的宽度
				searchLayoutWidth = this.DEFAULTWIDTH;
			}
		}

		// Any value other than the two state constants matches no case and changes nothing.
		switch (state) {
		case LAYOUT_STATE_VIEW: {
			// The visibility guard makes a repeated call a no-op, so OnCancel fires once per
			// transition. Clearing the text here also sends "" to onSearchChange.
			if (mSearchCancelLayout.getVisibility() != View.GONE) {
				mSearchEditText.setText("");
				setTextEditable(false);
				mSearchCancelLayout.setVisibility(View.GONE);
				if (null != mOnStateListener) {
					mOnStateListener.OnCancel();
				}
			}
		}
			break;

		case LAYOUT_STATE_EDIT: {
			// The guard makes OnEditClick fire only when leaving view state.
			if (mSearchCancelLayout.getVisibility() != View.VISIBLE) {
				setTextEditable(true);
				mSearchCancelLayout.setVisibility(View.VISIBLE);
				if (null != mOnStateListener) {
					mOnStateListener.OnEditClick();
				}
			}
		}
			break;
		}
	}

	public void hideInputStatus() {
		if (null != imm && mSearchEditText.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showInputStatus() {
		if (null != imm) {
			imm.showSoftInput(mSearchEditText, 0);
		}
	}

	private TranslateAnimation getButtonTranslateAnimation(boolean visible, int offset) {
		TranslateAnimation translateAnimation;
		if (visible) {
			// With offset 90, a visible animation slides from x=90 to 0 and a hidden one from 0 to
			// 90, each over 300 ms, keeping the end position.
			translateAnimation = new TranslateAnimation(offset, 0, 0f, 0f);
		} else {
			translateAnimation = new TranslateAnimation(0, offset, 0f, 0f);
		}

		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	private TranslateAnimation getImageTranslateAnimation(boolean visible, int offset) {
		TranslateAnimation translateAnimation;
		if (visible) {
			// This is the mirror of the button animation: with offset 90, visible slides from 0 to
			// -90 and hidden from -90 to 0.
			translateAnimation = new TranslateAnimation(0, -offset, 0f, 0f);
		} else {
			translateAnimation = new TranslateAnimation(-offset, 0, 0f, 0f);
		}

		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	// 搜索显示接口
	public interface OnSearchListener {
		// 返回搜索文本
		public void onSearchChange(String searchText);

		// 关闭搜索按钮后回调
		public void onSearchCancel();
	}

	// 搜索编辑框的编辑状态监听接口
	public interface OnStateListener {
		// 编辑完毕后回调
		public void OnCancel();

		// 编辑点击后回调
		public void OnEditClick();
	}

	// 搜索监视器设置
	public void setOnSearchListener(OnSearchListener listener) {
		// A null argument is ignored, so a registered listener cannot be removed this way.
		if (null != listener) {
			mOnSearchListener = listener;
		}
	}

	// 搜索编辑状态监视器设置
	public void setOnStateListener(OnStateListener listener) {
		if (null != listener) {
			mOnStateListener = listener;
		}
	}

	public void clearEditText() {
		if (null != mSearchEditText) {
			mSearchEditText.setText("");
		}

		// The cancel layout is hidden directly, without setTextEditable(false) or OnCancel, unlike
		// setSearchBarState.
		if (mSearchCancelLayout.getVisibility() != View.GONE) {
			mSearchCancelLayout.setVisibility(View.GONE);
		}
	}

	public void stop() {
		// The text is cleared before the state change, and onSearchCancel is called even when the
		// bar was already in view state.
		mSearchEditText.setText("");
		if (mSearchCancelLayout != null && mSearchCancelLayout.getVisibility() == View.VISIBLE) {
			// 取消按钮显示着的话，则进行切换到搜索视图状态
			setSearchBarState(LAYOUT_STATE_VIEW);
		}
		if (null != imm && mSearchEditText.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (null != mOnSearchListener) {
			mOnSearchListener.onSearchCancel();
		}
	}

	private TextWatcher mSearchTextWatcher = new TextWatcher() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			String searchText = text.toString();

			// 显示是否显示清空的按钮
			if (null != searchText && searchText.length() > 0) {
				// The clear button is shown only while the text is non-empty.
				clearinput.setVisibility(View.VISIBLE);
			} else {
				clearinput.setVisibility(View.GONE);
			}

			if (null != mOnSearchListener) {
				mOnSearchListener.onSearchChange(searchText);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable text) {
		}

	};

	// 获取焦点后延时弹出键盘
	void onFocusChange(View v, boolean isFocus) {
		final boolean focused = isFocus;
		// The Handler binds to the calling thread's looper. After 500 ms the keyboard is shown
		// only if the view had gained focus.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (focused) {
					SearchBarWidget.this.showInputStatus();
				}
			}
		}, 500);
	}

	/**
	 * 设置搜索文字
	 */
	public void setSearchText(String userName) {
		// A null or empty name is ignored. Otherwise the cancel layout is shown directly, so
		// OnEditClick is not called, and the cursor is moved to the end of the new text.
		if (!TextUtils.isEmpty(userName)) {
			mSearchCancelLayout.setVisibility(View.VISIBLE);
			mSearchEditText.setText(userName);
			mSearchEditText.setSelection(mSearchEditText.getEditableText().length());
			setTextEditable(true);
		}
	}

	public String getSearchText() {
		// Returns "" when the edit box was not found in the layout.
		return null == mSearchEditText ? "" : mSearchEditText.getText().toString();
	}

	/**
	 * 判断取消按钮布局是不是显示
	 */
	public boolean isCancelLayoutVisible() {
		return mSearchCancelLayout.getVisibility() == View.VISIBLE;
	}

	public void performClickCancel() {
		if (null != mSearchCancelButton) {
			// This simulates a click on the cancel button, so it runs the cancel branch of the
			// shared click listener.
			mSearchCancelButton.performClick();
		}

	}

	/**
	 * 设置提示文字内容
	 */
	public void setHint(String hint) {
		mSearchEditText.setHint(hint);
	}
}
