/*
 * Collects keypad digits into a buffer and mirrors it into a GridPasswordView after each change.
 * The background switches between normal (empty) and selected (non-empty). The finish listener
 * gets the text once its length equals the view's getPasswordLenth(). The
 * GridPasswordView.OnPasswordChangedListener methods are implemented with empty bodies.
 */
package com.nd.uc.auth2.gridpasswordview;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 用户输入密码的Helper类
 */
public class PasswordInputHelper implements GridPasswordView.OnPasswordChangedListener {
	/**
	 * Holds the digits typed so far and is the only source passed to setPassword; clearPassword
	 * replaces it with a new buffer.
	 */
	private StringBuffer mCurPasswordStr = new StringBuffer();
	private GridPasswordView mPassView = null;
	private OnPasswordInputFinishListener listener = null;

	public PasswordInputHelper(GridPasswordView mPassView,OnPasswordInputFinishListener listener) {
		super();
		this.mPassView = mPassView;
		this.listener = listener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onTextChanged(String psw) {
		
	}

	@Override
	public void onInputFinish(String psw) {
		
	}

	/**
	 * The key is appended as decimal text, so appendPassword(7) adds "7"; the keypad only passes
	 * 0–9, so each call adds one character.
	 */
	public void appendPassword(int key) {
		mCurPasswordStr.append(String.valueOf(key));
		notifyPasswordChanged();
	}

	public void deletePassword() {
		// On an empty buffer nothing is removed, but the view is still refreshed.
		if (mCurPasswordStr.length() >= 1)
			// 去掉一位
			mCurPasswordStr.deleteCharAt(mCurPasswordStr.length() - 1);
		notifyPasswordChanged();
	}

	private void notifyPasswordChanged() {
		// An empty buffer shows the normal background; any typed digit shows the selected one.
		if (mCurPasswordStr.length() <= 0) {
			mPassView.setPassword(mCurPasswordStr.toString());
			mPassView.setPasswordBgNormal();
		} else {
			mPassView.setPasswordBgSelected();
			mPassView.setPassword(mCurPasswordStr.toString());
			// Fires only on exact equality: with a 6-cell view, "12345" followed by
			// appendPassword(6) reports "123456".
			if (mCurPasswordStr.length() == mPassView.getPasswordLenth()) {
				listener.onInputFinish(mCurPasswordStr.toString());
			}
		}
	}
	
	public void clearPassword(){
		// Resetting to an empty buffer means notifyPasswordChanged takes the empty branch, so the
		// finish listener is not called again.
		mCurPasswordStr = new StringBuffer();
		notifyPasswordChanged();
	}
	
	public static interface OnPasswordInputFinishListener {
		public void onInputFinish(String psw);
	}
	
}
