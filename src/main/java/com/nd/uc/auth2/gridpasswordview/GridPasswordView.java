/*
 * Draws a fixed six-cell password box whose text arrives only through setPassword, for example
 * from an on-page number pad. Each cell shows one character, masked unless visibility is switched
 * on. setPassword stores the string, refreshes every cell and then tells the listener:
 * onTextChanged on each call, and onInputFinish only when exactly six characters are present.
 * clearPassword and the visibility methods go through the same paths, while the two background
 * drawables mark the normal and selected states.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.uc.auth2.R;

/**
 * 格子密码框：每位一格，输入由外部数字键盘通过 setPassword 给出
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    /**
     * The cell count. A password longer than six shows only its first six characters and never
     * fires onInputFinish, because its length is not exactly six.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final TextView[] mCells = new TextView[PASSWORD_LENGTH];
    private String mPassword = "";
    private boolean mVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Zero width with weight 1 makes the cells share the width evenly; each cell starts out
        // masked.
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(24);
            cell.setTransformationMethod(PasswordTransformationMethod.getInstance());
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mCells[i] = cell;
        }
        setPasswordBgNormal();
    }

    public int getPasswordLenth() {
        return PASSWORD_LENGTH;
    }

    /** 密码框取得焦点（输入来自页面上的数字键盘，不弹出系统键盘） */
    public void forceInputViewGetFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void setPasswordBgNormal() {
        setBackgroundResource(R.drawable.auth2_grid_password_bg_normal);
    }

    public void setPasswordBgSelected() {
        setBackgroundResource(R.drawable.auth2_grid_password_bg_selected);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void setPassword(String psw) {
        // Null counts as empty. For "12", the cells show "1" and "2" and the other four are
        // blanked.
        mPassword = psw == null ? "" : psw;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            mCells[i].setText(i < mPassword.length() ? String.valueOf(mPassword.charAt(i)) : "");
        }
        if (mListener != null) {
            mListener.onTextChanged(mPassword);
            // Completion fires only at exactly six characters, after onTextChanged has reported
            // the same text.
            if (mPassword.length() == PASSWORD_LENGTH) {
                mListener.onInputFinish(mPassword);
            }
        }
    }

    @Override
    public String getPassWord() {
        return mPassword;
    }

    @Override
    public void clearPassword() {
        setPassword("");
    }

    @Override
    public void togglePasswordVisibility() {
        // mVisible remembers the last state set, so a toggle flips it.
        setPasswordVisibility(!mVisible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        mVisible = visible;
        for (TextView cell : mCells) {
            // HideReturnsTransformationMethod shows the characters, and
            // PasswordTransformationMethod masks them.
            cell.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void setPasswordType(PasswordType type) {
        // Only TEXTVISIBLE shows the characters; any other type masks them.
        setPasswordVisibility(type == PasswordType.TEXTVISIBLE);
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
