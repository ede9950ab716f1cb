/*
 * A dialog that closes itself. show slides the window's decor view in from the edge of the screen
 * and schedules dismiss on the main looper after the set duration. The animation style and the
 * duration are read when show runs, so their setters only take effect if called before show.
 */
package com.nd.module_popup.widget.dialog.toast_modal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.animations.NDDialogAnimationStyle;

/**
 * A modal popup that shows like a toast: it comes in by its animation style and closes itself
 * after its duration. Its extensions give it a layout in setupViews.
 */
public class NDToastModalDialog extends NDAbstractDialog {

    /**
     * Default time on screen, in milliseconds (2000 is two seconds), counted from show.
     */
    private static final long DEFAULT_DURATION = 2000;
    /**
     * Length of the slide-in, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Any style other than IN_DOWN_TO_CENTER, this default included, gives the horizontal slide.
     */
    private int mAnimationStyle = NDDialogAnimationStyle.IN_RIGHT_TO_CENTER;
    private long mDuration = DEFAULT_DURATION;

    public NDToastModalDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
    }

    public void setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Starts the decor one full screen away and animates it to 0. On a 1080 by 1920 screen
            // it starts at translationY 1920 (below) or at translationX 1080 (to the right).
            ObjectAnimator animator = mAnimationStyle == NDDialogAnimationStyle.IN_DOWN_TO_CENTER
                    ? ObjectAnimator.ofFloat(decor, "translationY", metrics.heightPixels, 0f)
                    : ObjectAnimator.ofFloat(decor, "translationX", metrics.widthPixels, 0f);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
        // Clears any earlier timer first, so calling show twice restarts the countdown instead of
        // queuing two dismissals.
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, mDuration);
    }

    @Override
    public void dismiss() {
        // Removing the pending callback means a dialog closed early is not dismissed again when
        // its timer ends.
        mHandler.removeCallbacks(mDismissRunnable);
        super.dismiss();
    }
}
