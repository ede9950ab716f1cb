/*
 * Stand-in for the Android-ProgressLayout library's ProgressLayout (not served by any registry):
 * a layout that shows its own children (the content), or a spinner while it loads, or an error
 * text. The error text view is tagged "ProgressLayout.TAG_ERROR", as the picture viewer finds it.
 * See README, Stand-ins.
 */
package com.github.androidprogresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProgressLayout extends RelativeLayout {
    private static final String TAG_PROGRESS = "ProgressLayout.TAG_PROGRESS";
    private static final String TAG_ERROR = "ProgressLayout.TAG_ERROR";

    private final ProgressBar mProgress;
    private final TextView mError;
    private final List<View> mContent = new ArrayList<View>();

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        mProgress.setTag(TAG_PROGRESS);
        mProgress.setVisibility(GONE);
        mError = new TextView(context);
        mError.setTag(TAG_ERROR);
        mError.setGravity(Gravity.CENTER);
        mError.setVisibility(GONE);
    }

    /** The children of the layout's XML are its content; the spinner and error text come after. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            mContent.add(getChildAt(i));
        }
        LayoutParams centred = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centred.addRule(CENTER_IN_PARENT);
        addView(mProgress, centred);
        centred = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centred.addRule(CENTER_IN_PARENT);
        addView(mError, centred);
    }

    public void showProgress() {
        show(false, true, null);
    }

    public void showErrorText(String text) {
        show(false, false, text);
    }

    public void showContent() {
        show(true, false, null);
    }

    private void show(boolean content, boolean progress, String error) {
        for (View view : mContent) {
            view.setVisibility(content ? VISIBLE : GONE);
        }
        mProgress.setVisibility(progress ? VISIBLE : GONE);
        mError.setText(error);
        mError.setVisibility(error != null ? VISIBLE : GONE);
    }
}
