package com.nd.module_popup.widget.snackbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.UUID;

/**
 * What one snack bar shows: its content (html), icons, theme, style or custom view, how long it
 * stays (ms; -1 short, -2 until removed) and how long it slides. Its id names its view.
 */
public class NDSnackBarMessage {

    private final String mId = UUID.randomUUID().toString();
    private String mContent;
    private Drawable mLeftIconImage;
    private Drawable mRightIconImage;
    private int mTheme;
    private int mStyle;
    private int mDuration;
    private int mAnimateDuration;
    private View mCustomView;

    public String getId() {
        return mId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public Drawable getLeftIconImage() {
        return mLeftIconImage;
    }

    public void setLeftIconImage(Drawable leftIconImage) {
        mLeftIconImage = leftIconImage;
    }

    public Drawable getRightIconImage() {
        return mRightIconImage;
    }

    public int getTheme() {
        return mTheme;
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getAnimateDuration() {
        return mAnimateDuration;
    }

    public View getmCustomView() {
        return mCustomView;
    }
}
