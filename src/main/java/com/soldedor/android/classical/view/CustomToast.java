/*
 * A toast-like popup drawn straight into a WindowManager window of TYPE_TOAST, so it can show an
 * icon beside the text and use any duration. makeText inflates the icon-and-text layout and stores
 * it as the pending view; show posts the show step to the Handler and, for a positive duration,
 * schedules the hide step. handleShow moves the pending view into the window using the gravity,
 * offsets and margins kept by the setters, and handleHide removes it again. mView is the view
 * currently added to the window and mNextView is the one to show next.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomToast {
    /**
     * Durations are in milliseconds; the constructor defaults to 2000, the same value as
     * LENGTH_SHORT.
     */
    public static final int LENGTH_LONG = 3000;

    public static final int LENGTH_SHORT = 2000;

    /**
     * Fixed window size of 540 by 294, assigned straight to the layout params in init, which take
     * pixels; it is not scaled by screen density.
     */
    public static final int WINDOW_MANAGER_PARAM_HEIGHT = 294;

    public static final int WINDOW_MANAGER_PARAM_WIDTT = 540;

    private float mHorizontalMargin;

    private float mVerticalMargin;

    private View mView;

    private View mNextView;

    private int mGravity;

    private int mX;

    private int mY;

    private TextView mTvText;

    private ImageView mImageView;

    private WindowManager mWM;

    /**
     * Created on the thread that builds the toast, which must have a Looper; all show and hide
     * steps run on that thread.
     */
    private final Handler mHandler = new Handler();

    private int mDuration;

    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

    // 显示的runnable
    private final Runnable mShowRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            handleShow();
        }
    };

    private final Runnable mHideRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            handleHide();
        }
    };

    /**
     * Example: makeText(ctx, icon, "Saved", CustomToast.LENGTH_LONG).show() shows the icon and
     * text and removes them 3000 ms later.
     */
    public static CustomToast makeText(Context context, int resId, CharSequence text, int duration) {
        CustomToast customToastView = new CustomToast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflater
                .inflate(R.layout.custom_img_tip, null);
        customToastView.mTvText = (TextView) linearLayout.findViewById(R.id.tip_content_tv);
        customToastView.mImageView = (ImageView) linearLayout.findViewById(R.id.tip_content_iv);

        customToastView.mImageView.setImageResource(resId);
        customToastView.mTvText.setText(text);
        customToastView.mNextView = linearLayout;
        customToastView.mDuration = duration;
        return customToastView;
    }

    public CustomToast(Context context) {
        mDuration = 2000;
        mGravity = Gravity.CENTER;
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setView(View mNextView) {
        this.mNextView = mNextView;
    }

    /**
     * @return toast中布局Layout
     */
    public View getView() {
        return mNextView;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * 设置位置
     *
     * @param horizontalMargin
     * @param verticalMargin
     */
    public void setMargin(float horizontalMargin, float verticalMargin) {
        mHorizontalMargin = horizontalMargin;
        mVerticalMargin = verticalMargin;
    }

    public float getHorizontalMargin() {
        return mHorizontalMargin;
    }

    public float getVerticalMargin() {
        return mVerticalMargin;
    }

    /**
     * 设置位置
     *
     * @param gravity
     * @param xOffset
     * @param yOffset
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mX = xOffset;
        mY = yOffset;
    }

    /**
     * @return gravity
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * @return xOffset
     */
    public int getXOffset() {
        return mX;
    }

    /**
     * @return yOffset
     */
    public int getYOffset() {
        return mY;
    }

    /**
     * show toast
     */
    public void show() {
        // Show and hide both go through the Handler. A duration of 0 or less schedules no hide, so
        // the popup stays until hide() is called.
        mHandler.post(mShowRunnable);
        if (mDuration > 0) {
            mHandler.postDelayed(mHideRunnable, mDuration);
        }
    }

    /**
     * hide toast
     */
    public void hide() {
        mHandler.post(mHideRunnable);
    }

    /**
     * 获取指定dp的像素化。
     *
     * @return 像素值
     */
    private int getPixelsFromDp(int width) {
        DisplayMetrics metrics = new DisplayMetrics();
        mWM.getDefaultDisplay().getMetrics(metrics);
        // Converts dp to pixels as dp × densityDpi / 160 with integer division; for example, 100
        // dp at 320 dpi gives 200 pixels.
        return (metrics.densityDpi * width) / 160;
    }

    private void init(Context context) {
        mParams.width = WINDOW_MANAGER_PARAM_WIDTT;
        mParams.height = WINDOW_MANAGER_PARAM_HEIGHT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        // The window takes no focus or touches and keeps the screen on while it is visible.
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");
        // The WindowManager comes from the application context, not from the context that was
        // passed in.
        mWM = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
    }

    /**
     * 状态：显示
     */
    private void handleShow() {
        // A different pending view first removes the current one; when the same view is still
        // showing, nothing changes.
        if (mView != mNextView) {
            // don't do anything if we're already showing
            handleHide();
            mView = mNextView;
            final int gravity = mGravity;
            mParams.gravity = gravity;
            // With fill gravity on an axis, the window stretches along that axis through a weight
            // of 1.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                mParams.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                mParams.verticalWeight = 1.0f;
            }
            mParams.x = mX;
            mParams.y = mY;
            mParams.verticalMargin = mVerticalMargin;
            mParams.horizontalMargin = mHorizontalMargin;
            // A view that is still attached is removed first, because adding a view that already
            // has a parent fails.
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }

            try {
                mWM.addView(mView, mParams);
            } catch (WindowManager.BadTokenException e) {
                // The system refused the toast window; nothing is shown.
                mView = null;
            }
        }
    }

    /**
     * 状态：隐藏
     */
    private void handleHide() {
        // Safe to call when nothing is showing; it also clears mView so the next handleShow adds
        // the view again.
        if (mView != null) {
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mView = null;
        }
    }

    /**
     * Only works on instances made by makeText, which sets mTvText; a toast built with the plain
     * constructor has no text view here.
     */
    public void setText(CharSequence s) {
        mTvText.setText(s);
    }

    public void setIcon(int resId){
    	// Same rule as setText: mImageView is set only by makeText.
    	mImageView.setImageResource(resId);
    }
}
