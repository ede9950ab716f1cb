/*
 * A password field built on ClearEditText that draws an eye icon at its right edge and switches
 * between masked and plain text when the icon is tapped. init sets up single-line masking, passes
 * the icon width plus its gap to addRight and loads both bitmaps. onSizeChanged then works out the
 * icon rectangle, which onDraw paints and onTouchEvent hit-tests. Both of those read mVisibleRect,
 * so they rely on onSizeChanged having run first. mIsVisible is the only toggle state, and it
 * picks both the bitmap to draw and the transformation method.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.R;

/**
 * 密码输入框
 * <p/>
 * 1. 提供显示密码按钮, 并切换密码字符显示/隐藏
 */
public class PasswordEditText extends ClearEditText {

    /**
     * Drawable ids for the two icon states: INVISIBLE is drawn while the text is masked, VISIBLE
     * while it is shown in plain form.
     */
    private static final int INVISIBLE = R.drawable.skin_uc_component_phonebingding_icon_password_invisible;
    private static final int VISIBLE = R.drawable.skin_uc_component_phonebingding_icon_password_visible;

    private Bitmap mBitmapInvisible, mBitmapVisible;

    private int mWidth, mInterval;
    /**
     * False means masked, which matches the PasswordTransformationMethod that init installs.
     */
    private boolean mIsVisible = false;
    private Rect mVisibleRect;

    public PasswordEditText(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        setSingleLine();

        setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The icon reuses the parent's clear-button width and spacing, so both right-edge controls
        // share one size.
        mWidth = getWidthClear();
        mInterval = getInterval();

        addRight(mWidth + mInterval);

        mBitmapInvisible = createBitmap(INVISIBLE, context);
        mBitmapVisible = createBitmap(VISIBLE, context);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(getScrollX(), 0);
        // A null source rect draws the whole bitmap scaled into mVisibleRect.
        canvas.drawBitmap(mIsVisible ? mBitmapVisible : mBitmapInvisible, null, mVisibleRect, null);
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The toggle fires only on release inside the icon; the event still goes to super so
        // normal focus and cursor handling continue.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean touchable = mVisibleRect.contains(Math.round(event.getX()), Math.round(event.getY()));
            if (touchable) {
                mIsVisible = !mIsVisible;
                if (mIsVisible) {
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int visibleHeight;

        // Only the visible bitmap's size sets the rect for both icons. A wide bitmap keeps its
        // aspect ratio at width mWidth: a 60x40 bitmap with mWidth 30 gives height 40 * 0.5 = 20.
        // Any other bitmap gets a square rect.
        if (mBitmapVisible.getWidth() > mBitmapVisible.getHeight()) {
            visibleHeight = Math.round(mBitmapVisible.getHeight() * ((mWidth * 1.0f) / mBitmapVisible.getWidth()));
        } else {
            visibleHeight = getWidthClear();
        }

        // The rect is in view coordinates; onDraw adds the scroll offset so the icon stays at the
        // visible right edge when a single-line field scrolls horizontally.
        int right = getWidth() - mInterval;
        int left = right - mWidth;

        // Centres the icon vertically: a view height of 100 and an icon height of 20 give top 40
        // and bottom 60.
        int t = (getHeight() - visibleHeight) / 2;
        int b = t + visibleHeight;

        mVisibleRect = new Rect(left, t, right, b);

    }

}
