/*
 * Makes a GIF view that sits in its own window draggable by touch. On a press, onTouchEvent
 * records the finger's raw screen position and the window's start x,y. On each move and on
 * release, updateViewPosition sets the window params to that start plus the finger's travel and
 * pushes them to the WindowManager. A release within 10 pixels of the press is passed as a click
 * to the listener kept by setOnClickListener.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.nd.sdp.imapp.fix.Hack;

import pl.droidsonroids.gif.GifImageView;

public class FloatGifImageView extends GifImageView {
    /**
     * 布局参数
     */
    private WindowManager.LayoutParams mWindowManagerParams;

    //手指初始位置
    private float mStartX;
    private float mStartY;
    //手指终点位置
    private float mTargetX;
    private float mTargetY;

    /**
     * 布局参数的x,y
     */
    private float mParamsX;
    private float mParamsY;

    /**
     * 点击监听器
     */
    private OnClickListener mClickListener;

    public FloatGifImageView(Context context, WindowManager.LayoutParams windowManagerParams) {
        super(context);
        mWindowManagerParams = windowManagerParams;
    }

    /**
     * Leaves the window params null, so setmWindowManagerParams must supply them before any touch,
     * because onTouchEvent reads them.
     */
    public FloatGifImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public WindowManager.LayoutParams getmWindowManagerParams() {
        return mWindowManagerParams;
    }

    public void setmWindowManagerParams(WindowManager.LayoutParams mWindowManagerParams) {
        this.mWindowManagerParams = mWindowManagerParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTargetX = event.getRawX();
        mTargetY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // rawX minus getX is the view's left edge on screen. A stored x that is negative
                // or past that edge is replaced by the edge, e.g. raw 500 and local 20 give 480.
                if (mWindowManagerParams.x < 0 || mWindowManagerParams.x > mTargetX - event.getX()) {
                    mParamsX = mTargetX - event.getX();
                } else {
                    mParamsX = mWindowManagerParams.x;
                }

                if (mWindowManagerParams.y < 0 || mWindowManagerParams.y > mTargetY - event.getY()) {
                    mParamsY = mTargetY - event.getY();
                } else {
                    mParamsY = mWindowManagerParams.y;
                }
                //手指记录初始位置
                mStartX = mTargetX;
                mStartY = mTargetY;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                updateViewPosition();
                if (Math.abs(mTargetX - mStartX) < 10 && Math.abs(mTargetY - mStartY) < 10 &&
                        mClickListener != null) {
                    mClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Not passed to super, so this listener is called only from the release check in onTouchEvent.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        //把点击事件截获，自己处理
        mClickListener = l;
    }

    /**
     * 更新view位置
     */
    private void updateViewPosition() {
        // E.g. start x 480, press at 500 and finger now at 560 give 540. The float sum is
        // truncated to int.
        mWindowManagerParams.x = (int) (mParamsX + mTargetX - mStartX);
        mWindowManagerParams.y = (int) (mParamsY + mTargetY - mStartY);
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(this, mWindowManagerParams);
    }
}
