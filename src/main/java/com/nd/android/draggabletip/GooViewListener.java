/*
 * Turns touches on an anchor view into a draggable bubble drawn in its own window. On ACTION_DOWN
 * it hides the anchor, initialises the MyShapeDrawable with this listener, adds it to the window
 * through GooViewManager, and then forwards every event to it while it is attached. The two
 * OnDisappearListener methods remove the drag view: disappear swaps it for a short pop animation,
 * and reset shows the anchor again. Each ends in the abstract onDisappear or onReset hook.
 */
package com.nd.android.draggabletip;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class GooViewListener implements View.OnTouchListener, MyShapeDrawable.OnDisappearListener {
    public abstract void onDisappear(PointF dragCenter);
    public abstract void onReset(boolean isOutOfRange);

    private final Context mContext;

    private MyShapeDrawable mGooView;
    private WindowManager.LayoutParams mParams;
    private Handler mHandler;
    private View point;

    public GooViewListener(Context context, View view, int bubbleRes) {
        if(context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if(view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        mContext = context;
        point=view;

        mGooView= new MyShapeDrawable(mContext,view, bubbleRes);

        // A single LayoutParams object is shared by the drag view and the pop-animation window;
        // TRANSLUCENT keeps the undrawn area see-through.
        mParams = new WindowManager.LayoutParams();
        mParams.format = PixelFormat.TRANSLUCENT;

        // Bound to the main looper so the delayed removal of the pop animation runs on the UI
        // thread, whatever thread built this listener.
        mHandler = new Handler(mContext.getMainLooper());
    }

    public void setColorRes(int colorRes) {
        if(mGooView != null) {
            mGooView.setColorRes(colorRes);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final int action =MotionEventCompat.getActionMasked(event);

        switch(action){
        case MotionEvent.ACTION_DOWN:
            ViewParent parent = v.getParent();
            // Stops a scrolling parent from taking over the gesture once dragging starts.
            parent.requestDisallowInterceptTouchEvent(true);//请求不拦截 再这里可以细化
            //只有在手指放下时 初始化可拖动气泡
            Log.d("TAG","rawX: "+event.getRawX()+" rawY: "+event.getRawY());
            mGooView.init(v, this);

            //将拖动气泡添加并显示
            GooViewManager.getInstance().addGooViewToWindow(mContext, mGooView, mParams);

            //并将点隐藏
            point.setVisibility(View.INVISIBLE);
        }

        // Events are forwarded only while the drag view is attached, so moves that arrive after
        // disappear or reset removed it are dropped.
        if(mGooView.getParent() != null) {
            mGooView.onTouchEvent(event);
        }

        // Always consumes the event so that the later MOVE and UP events of the gesture keep
        // arriving here.
        return true;
    }

    @Override
    public void disappear(PointF mDragCenter) {
        //爆炸效果，首先需要把自己移除掉
        GooViewManager.getInstance()
                .clearGooViewsFromWindow(mContext, mGooView);

        //然后显示爆炸图
        ImageView mBubble = new ImageView(mContext);
        //只需要改变图片资源就可以实现
        mBubble.setImageResource(R.drawable.anim_bubble_pop);
        AnimationDrawable mAnimDrawable = (AnimationDrawable) mBubble.getDrawable();

        final BubbleLayout bubbleLayout = new BubbleLayout(mContext);
        // The y coordinate is moved up by the status bar height; for example, 800 with a 50-pixel
        // bar gives 750.
        bubbleLayout.setCenter((int)mDragCenter.x,(int)mDragCenter.y-Utils.getStatusBarHeight(point));
        bubbleLayout.addView(mBubble, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        //添加进去并执行动画
        GooViewManager.getInstance().addBubbleToWindow(
                mContext, bubbleLayout, mParams);
        // The animation starts only after the bubble window is added. The anchor view stays
        // invisible after a disappear, because only reset shows it again.
        mAnimDrawable.start();

        //爆炸图在500毫秒播放完毕，所以爆炸视图也需要在500 * 1.002毫秒之后移除
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                GooViewManager.getInstance().clearBubblesFromWindow(mContext, bubbleLayout);
            }
        }, 501);

        //最后调用爆炸时间
        onDisappear(mDragCenter);
    }

    @Override
    public void reset(boolean isOutOfRange) {
        if(point != null) {
            point.setVisibility(View.VISIBLE);
        }

        GooViewManager.getInstance()
                .clearGooViewsFromWindow(mContext, mGooView);

        // isOutOfRange is passed through unchanged from the drawable's callback.
        onReset(isOutOfRange);


    }

    /**
     * 设置小圆点与大圆心的最远距离,必须非负
     * @param dipDistance
     */
    public void setFarestDragDistance(@IntRange(from = 0) int dipDistance) {
        // Negative distances are rejected before they reach the drawable; setResetDistance applies
        // the same check, while the radius setters pass any value on.
        if(dipDistance < 0) {
            throw new IllegalArgumentException("distance must not be negative");
        }
        if(mGooView != null) {
            mGooView.setFarestDragDistance(dipDistance);
        }
    }

    public void setResetDistance(@IntRange(from = 0) int dipDistance) {
        if(dipDistance < 0) {
            throw new IllegalArgumentException("distance must not be negative");
        }
        if(mGooView != null) {
            mGooView.setResetDistance(dipDistance);
        }
    }

    public void setStickCircleRadiusDip(int radiusDip) {
        if(mGooView != null) {
            mGooView.setStickCircleRadiusDip(radiusDip);
        }
    }

    public void setStickCircleMinRadiusDip(int radiusDip) {
        if(mGooView != null) {
            mGooView.setStickCircleMinRadiusDip(radiusDip);
        }
    }
}
