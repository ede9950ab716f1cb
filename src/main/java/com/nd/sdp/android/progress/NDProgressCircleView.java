/*
 * Draws a circular progress indicator whose look follows a state held in a ProgressStateManager.
 * In PROGRESS and PAUSE it draws a background circle, a progress arc and a percent text; in every
 * other state except PROGRESS it draws only that state's icon, when one is set through XML
 * attributes or setters. Callers change the state through reset, resume, pause, fail, compile and
 * waitLoad, and change the value through setProgress or setProgressAnim; each of these requests a
 * redraw. Each draw recomputes the center, radius and icon bounds from the measured size. The
 * state starts as START, where drawing forces the progress to 0, so resume must be called before
 * any progress becomes visible.
 */
package com.nd.sdp.android.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nd.sdp.android.view.progress.R;
import com.nd.sdp.imapp.fix.Hack;

public class NDProgressCircleView extends View implements INDProgressBar {
    private Paint mProgressPaint;
    private Paint mBgPaint;
    private Paint mProgressTextPaint;

    private int mBgCircleColor;
    private int mProgressCircleColor;
    private int mProgressTextColor;

    /**
     * Displayed progress; the setters clamp it to at most mMaxProgress. It is written by
     * setProgress, reset, the animator's update listener, and by drawing while in START.
     */
    private int mCurProgress = 0;
    private int mMaxProgress = 100;

    private int mInitPosition;
    private Drawable mPauseIconDrawable;
    private Drawable mCompleteIconDrawable;
    private Drawable mNormalIconDrawable;
    private Drawable mWaitIconDrawable;
    private Drawable mFailIconDrawable;
    private float mTextSize;
    protected float mStrokeWidth;
    private boolean isCircleCorner;
    /**
     * mPaintRectF, mIconRect and mCenter are rebuilt on every draw from the measured size, so
     * values left from an earlier frame are never reused.
     */
    protected RectF mPaintRectF;
    protected Rect mIconRect;
    private String mPercentFormatStr;
    /**
     * Start angle of the arc in Canvas degrees, where 0 is 3 o'clock and angles grow clockwise. It
     * is computed once in init as mInitPosition / mMaxProgress * 360 - 90: position 0 gives -90,
     * the top of the circle, and position 25 of 100 gives 0, the right side.
     */
    private float mInitAngle;
    protected PointF mCenter;
    protected boolean isSolid;
    /**
     * Linear, so animated progress advances at a constant rate; it is passed to every animator
     * that startAnim builds.
     */
    private Interpolator mInterpolator = new LinearInterpolator();
    protected static int ANIMATION_DURATION = 1000;//动画执行的总时间（整个圆弧执行一遍的时间，默认为1秒）
    private ObjectAnimator mAnimator; //执行动画的对象

    protected static float CIRCLE_FIXED_DIMENSION = .45f;//控件内部背景半径占总宽度的比例
    protected static float ICON_NORMAL_FIXED_DIMENSION = 0.9f;//正常状态下图标占总宽度的比例
    protected static float ICON_PAUSE_FIXED_DIMENSION = 0.35f;//暂停状态下图标占总宽度的比例

    /**
     * Holds the current NDProgressState; getProgressState and drawing read it, and the state
     * methods write it.
     */
    private ProgressStateManager mProgressStateManger;

    /**
     * The other two constructors delegate here, so init runs exactly once per instance.
     */
    public NDProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public NDProgressCircleView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDProgressCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // A new manager has no state until reset sets START, which happens before any draw can
        // read it.
        mProgressStateManger = new ProgressStateManager();
        mProgressStateManger.reset();

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NDProgressCircleView, defStyleAttr, 0);
        mStrokeWidth = ta.getDimension(R.styleable.NDProgressCircleView_nd_progress_circle_view_progress_width, getResources().getDimensionPixelSize(R.dimen.nd_progress_view_progress_width));
        mInitPosition = ta.getInteger(R.styleable.NDProgressCircleView_nd_progress_circle_view_progress_initPosition, 0);
        isCircleCorner = ta.getBoolean(R.styleable.NDProgressCircleView_nd_progress_circle_view_isCircleCorner, true);
        isSolid = ta.getBoolean(R.styleable.NDProgressCircleView_nd_progress_circle_view_isSolid, false);

        mNormalIconDrawable = ta.getDrawable(R.styleable.NDProgressCircleView_nd_progress_circle_view_normal_icon);
        mFailIconDrawable = ta.getDrawable(R.styleable.NDProgressCircleView_nd_progress_circle_view_fail_icon);
        mWaitIconDrawable = ta.getDrawable(R.styleable.NDProgressCircleView_nd_progress_circle_view_wait_icon);
        mPauseIconDrawable = ta.getDrawable(R.styleable.NDProgressCircleView_nd_progress_circle_view_pause_icon);
        mCompleteIconDrawable = ta.getDrawable(R.styleable.NDProgressCircleView_nd_progress_circle_view_complete_icon);
        // Colors default to 0, which as an ARGB int is fully transparent, so an unset circle or
        // text color draws nothing visible.
        mBgCircleColor = ta.getColor(R.styleable.NDProgressCircleView_nd_progress_circle_view_normal_bg, 0);
        mProgressCircleColor = ta.getColor(R.styleable.NDProgressCircleView_nd_progress_circle_view_progress_bg, 0);
        mProgressTextColor = ta.getColor(R.styleable.NDProgressCircleView_nd_progress_circle_view_text_progress_color, 0);
        mMaxProgress = ta.getInt(R.styleable.NDProgressCircleView_nd_progress_circle_view_max_progress, 100);
        // Text size defaults to 0 unless it is given here or through setTextSize.
        mTextSize = ta.getDimension(R.styleable.NDProgressCircleView_nd_progress_circle_view_text_size, 0.0f);

        mProgressPaint = new Paint();
        mBgPaint = new Paint();
        mProgressTextPaint = new Paint();
        // A stroke width of -1 leaves the text paint's width untouched, because setPaint applies
        // only positive widths.
        setPaint(mProgressTextPaint, false, false, mProgressTextColor, -1);
        mProgressTextPaint.setTextSize(mTextSize);
        mProgressTextPaint.setTextAlign(Paint.Align.CENTER);

        // The progress paint is always a stroke; only the background paint becomes filled when
        // isSolid is set.
        setPaint(mProgressPaint, false, isCircleCorner, mProgressCircleColor, mStrokeWidth);
        setPaint(mBgPaint, isSolid, isCircleCorner, mBgCircleColor, mStrokeWidth);

        // Recycled only after every attribute above has been read; the TypedArray must not be
        // touched afterwards.
        ta.recycle();

        // Format string taking one int argument, which onDrawProgressState fills with the
        // truncated percentage.
        mPercentFormatStr = getResources().getString(R.string.nd_progress_view_text_percent);
        //计算初始角度
        mInitAngle = (float) mInitPosition / mMaxProgress * 360 + -90;
    }

    /**
     * An EXACTLY spec is taken as it is, padding inside; any other mode takes the minimum size
     * (its minWidth or its background's) plus the padding, within the spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = 0;
        int height = 0;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // resolveSize returns the wanted size under UNSPECIFIED, and the smaller of the wanted
            // and spec sizes under AT_MOST. With no minWidth, no background and 4px padding on
            // each side, the wanted width is 8.
            width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = resolveSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The time each draw takes is logged under the NDProgressBar tag on every frame.
        long start = System.currentTimeMillis();
        onDrawProgressState(canvas);
        super.onDraw(canvas);

        Log.d("NDProgressBar", "NDProgressCircleView onDraw time:" + (System.currentTimeMillis() - start));
    }

    /**
     * 画当前状态
     *
     * @param canvas
     */
    private void onDrawProgressState(Canvas canvas) {
        //加上paddingLeft和paddingTop后的宽度
        int widthViewWithPadding = getMeasuredWidth();
        //加上paddingLeft和paddingTop后的高度
        int heightViewWithPadding = getMeasuredHeight();

        //圆心偏移量
        mCenter = new PointF(widthViewWithPadding / 2, heightViewWithPadding / 2);

        // The drawing area is the largest centered square, and its side is the smaller measured
        // dimension; padding is not subtracted. A 200x120 view centers at (100,60) with side 120.
        int width = 0;
        int height = 0;

        if (widthViewWithPadding > heightViewWithPadding) {
            width = heightViewWithPadding;
            height = heightViewWithPadding;
        } else {
            width = widthViewWithPadding;
            height = widthViewWithPadding;
        }

        //当前状态对应的图标
        Drawable drawableIcon = null;

        // Each state selects its icon. PROGRESS selects none, so only the arc and text are drawn
        // there.
        NDProgressState curState = mProgressStateManger.getCurrentState();

        if (curState == NDProgressState.START) {
            drawableIcon = mNormalIconDrawable;
            // START always displays from zero, overwriting any progress set while the view is in
            // that state.
            mCurProgress = 0;
        } else if (curState == NDProgressState.WAIT) {
            drawableIcon = mWaitIconDrawable;
        } else if (curState == NDProgressState.FAIL) {
            drawableIcon = mFailIconDrawable;
        } else if (curState == NDProgressState.COMPLETE) {
            drawableIcon = mCompleteIconDrawable;
        } else if (curState == NDProgressState.PAUSE) {
            drawableIcon = mPauseIconDrawable;
        }
        // Default icon bounds: the icon is fitted to 0.9 of the square side around the center, or
        // the rect is empty when the state has no icon.
        mIconRect = ProgressUtils.getDrawableTangentCenterRect(drawableIcon, width, height, ICON_NORMAL_FIXED_DIMENSION, mCenter);

        // Only PROGRESS and PAUSE draw the circle, the arc and the percent. For example, progress
        // 37 of max 200 gives a 66.6 degree arc and the text value 18, since 18.5 is truncated to
        // int.
        if (curState == NDProgressState.PROGRESS || curState == NDProgressState.PAUSE) {
            //计算圆弧角度
            float curAngle = 360 * ((float) mCurProgress / mMaxProgress);

            Paint.FontMetrics fm = mProgressTextPaint.getFontMetrics();
            // This baseline centers the text vertically. The ascent is negative, so with ascent
            // -30 and descent 8 the text box is 38 high and the baseline sits at center.y + 19 - 8
            // = center.y + 11.
            float baseline = mCenter.y + (fm.descent - fm.ascent) / 2 - fm.descent;

            int progressRefactorWidth = sizeFix(width);

            // In the solid style, a filled background of radius side * 0.45 is drawn, with the
            // progress stroke inside its edge. In the hollow style, the background ring and the
            // progress arc share one oval, so the arc covers the ring.
            if (isSolid) {
                int bgRefactorWidth = (int) (width * CIRCLE_FIXED_DIMENSION);
                mPaintRectF = new RectF(mCenter.x - progressRefactorWidth, mCenter.y - progressRefactorWidth, mCenter.x + progressRefactorWidth, mCenter.y + progressRefactorWidth);
                RectF bgOval = new RectF(mCenter.x - bgRefactorWidth, mCenter.y - bgRefactorWidth, mCenter.x + bgRefactorWidth, mCenter.y + bgRefactorWidth);
                //画背景圆
                canvas.drawArc(bgOval, 0, 360, isSolid, mBgPaint);
            } else {
                mPaintRectF = new RectF(mCenter.x - progressRefactorWidth, mCenter.y - progressRefactorWidth, mCenter.x + progressRefactorWidth, mCenter.y + progressRefactorWidth);
                RectF bgOvale = new RectF(mCenter.x - progressRefactorWidth, mCenter.y - progressRefactorWidth, mCenter.x + progressRefactorWidth, mCenter.y + progressRefactorWidth);
                //画背景圆
                canvas.drawArc(bgOvale, 0, 360, isSolid, mBgPaint);
            }

            // A pause icon in the hollow style moves to the square's bottom-right corner at 0.35
            // of the side; in the solid style it stays centered at 0.9.
            if (curState == NDProgressState.PAUSE && !isSolid) {
                mIconRect = ProgressUtils.getDrawableTangentRightBottomRect(drawableIcon, width, height, ICON_PAUSE_FIXED_DIMENSION, mCenter);
            }

            //画文字
            String textProgressNumbner = String.format(mPercentFormatStr, (int) (100 * ((float) mCurProgress / mMaxProgress)));
            canvas.drawText(textProgressNumbner, mCenter.x, baseline, mProgressTextPaint);

            //画progressbar
            canvas.drawArc(mPaintRectF, mInitAngle, curAngle, false, mProgressPaint);

        }

        //画图标
        if (null != drawableIcon) {
            // The icon is drawn last, on top of the arc and text. It takes the view's drawable
            // state, so state-list icons follow states such as pressed or enabled.
            drawableIcon.setState(getDrawableState());
            drawableIcon.setBounds(mIconRect);
            drawableIcon.draw(canvas);
        }
    }

    /**
     * 目前绘制progress只能修正画笔的width的一半才能解决问题
     *
     * @param width
     * @return
     */
    private int sizeFix(int width) {
        // Subtracts half the stroke because a stroke is centered on the oval's outline. For side
        // 120 and stroke 8 the radius is 120 * 0.45 - 4 = 50, so the stroke's outer edge lands at
        // 54, the solid background's radius.
        return (int) (width * CIRCLE_FIXED_DIMENSION - mStrokeWidth / 2);
    }


    @Override
    public int getProgress() {
        return mCurProgress;
    }

    @Override
    public void setProgress(int progress) {

        // Cancelling first stops a running animation from overwriting the value on its next frame.
        // Values above the max are clamped; lower values, negative ones included, are stored as
        // given. The state is left unchanged.
        cancelAnim();
        if (progress > mMaxProgress) {
            mCurProgress = mMaxProgress;
        } else {
            mCurProgress = progress;
        }

        postInvalidate();
    }

    /**
     * The animation runs from the currently displayed progress, and a running animation is
     * cancelled first. The end value is clamped to the max.
     */
    @Override
    public void setProgressAnim(int progress) {

        cancelAnim();
        int originProgress = mCurProgress;
        progress = progress > mMaxProgress ? mMaxProgress : progress;

        startAnim(originProgress, progress);

    }

    @Override
    public void reset() {
        // Returns to START with zero progress. The animation is cancelled first so it cannot write
        // a value after the reset.
        cancelAnim();

        mProgressStateManger.changeState(NDProgressState.START);
        mCurProgress = 0;
        postInvalidate();
    }

    @Override
    public void resume() {
        // Unlike reset, fail, compile and waitLoad, this does not cancel a running animation.
        // pause behaves the same way, so an animation keeps advancing the arc behind the pause
        // icon.
        mProgressStateManger.changeState(NDProgressState.PROGRESS);
        postInvalidate();
    }

    @Override
    public void pause() {
        mProgressStateManger.changeState(NDProgressState.PAUSE);
        postInvalidate();
    }

    @Override
    public void fail() {
        cancelAnim();

        mProgressStateManger.changeState(NDProgressState.FAIL);
        postInvalidate();
    }

    @Override
    public void compile() {
        cancelAnim();

        mProgressStateManger.changeState(NDProgressState.COMPLETE);
        postInvalidate();
    }

    @Override
    public void waitLoad() {
        cancelAnim();

        mProgressStateManger.changeState(NDProgressState.WAIT);
        postInvalidate();
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        // The new max is used by later clamping and by the arc, percent and animation-duration
        // calculations.
        mMaxProgress = maxProgress;
    }

    /**
     * 安卓画笔设置
     *
     * @param paint            画笔本身
     * @param isSolid          是否画实心
     * @param isCircleCorner   是否为圆角
     * @param color            画笔颜色
     * @param mStrokeWidth     画笔宽度
     */
    protected void setPaint(final Paint paint, boolean isSolid, boolean isCircleCorner, int color, float mStrokeWidth) {
        paint.setAntiAlias(true);
        // Non-positive widths are skipped, which is how the text paint keeps its default stroke
        // width.
        if (mStrokeWidth > 0) {
            paint.setStrokeWidth(mStrokeWidth);
        }
        paint.setColor(color);
        // Only non-solid paints are switched to STROKE. A solid paint keeps Paint's default FILL
        // style, so drawArc with useCenter fills a disc.
        if (!isSolid) {
            paint.setStyle(Paint.Style.STROKE);
        }
        if (isCircleCorner) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * 开启动画
     *
     * @param originProgress 初始进度
     * @param endProgress    最终进度
     */

    protected void startAnim(int originProgress, int endProgress) {
        //计算总时间
        int duration = (int) (ANIMATION_DURATION * (Math.abs((float) endProgress - originProgress) / mMaxProgress));
        // The duration computed above scales with the distance covered: going from 20 to 70 with
        // max 100 takes 1000 * 50 / 100 = 500 ms, and a full sweep takes ANIMATION_DURATION.
        Log.d("NDProgressBar", "duration" + duration);
        // mAnimator is kept so that cancelAnim can stop this animation before the next value or
        // state change.
        mAnimator = ProgressUtils.buildObjectAnimatorOfInt(this, "", duration, mInterpolator, originProgress, endProgress);
        // 画流程条
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurProgress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * 获取当前progressbar的状态
     * @return
     */
    @Override
    public NDProgressState getProgressState() {
        return mProgressStateManger.getCurrentState();
    }

    /**
     * Stops and drops the running animator, or does nothing when none is running. It is called
     * before both value setters and by reset, fail, compile and waitLoad.
     */
    private void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * The text size and color setters update the paint directly, and the change shows on the next
     * redraw, which they do not request themselves.
     */
    @UiThread
    public void setTextSize(float testSize) {
        this.mTextSize = testSize;
        mProgressTextPaint.setTextSize(this.mTextSize);
    }

    public int getProgressTextColor() {
        return mProgressTextColor;
    }

    @UiThread
    public void setProgressTextColor(@ColorInt int progressTextColor) {
        this.mProgressTextColor = progressTextColor;
        mProgressTextPaint.setColor(mProgressTextColor);
    }

    /**
     * Each icon setter replaces the icon used for its state on later draws; null leaves that state
     * without an icon.
     */
    @UiThread
    public void setPauseIconDrawable(Drawable pauseIconDrawable) {
        this.mPauseIconDrawable = pauseIconDrawable;
    }

    @UiThread
    public void setWaitIconDrawable(Drawable waitIconDrawable) {
        this.mWaitIconDrawable = waitIconDrawable;
    }

    @UiThread
    public void setFailIconDrawable(Drawable failIconDrawable) {
        this.mFailIconDrawable = failIconDrawable;
    }

    @UiThread
    public void setCompleteIconDrawable(Drawable completeIconDrawable) {
        this.mCompleteIconDrawable = completeIconDrawable;
    }

    @UiThread
    public void setNormalIconDrawable(Drawable normalIconDrawable) {
        this.mNormalIconDrawable = normalIconDrawable;
    }

    @UiThread
    public int getProgressCircleColor() {
        return mProgressCircleColor;
    }

    @UiThread
    public void setProgressCircleColor(int progressCircleColor) {
        this.mProgressCircleColor = progressCircleColor;
        mProgressPaint.setColor(mProgressCircleColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @UiThread
    public int getBgCircleColor() {
        return mBgCircleColor;
    }

    @UiThread
    public void setBgCircleColor(int bgCircleColor) {
        this.mBgCircleColor = bgCircleColor;
        mBgPaint.setColor(mBgCircleColor);
    }

    public boolean isSolid() {
        return isSolid;
    }

    /**
     * Changes which layout branch onDrawProgressState takes on the next draw.
     */
    public void setSolid(boolean solid) {
        isSolid = solid;
    }
}
