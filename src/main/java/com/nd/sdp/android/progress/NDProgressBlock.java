/*
 * Draws a block-shaped progress bar whose look follows a state kept in a ProgressStateManager: the
 * control methods change that state or the progress value and then request a redraw, and each draw
 * picks the background for the current state. In the progress, pause and fail states the matching
 * progress drawable is rendered into a bitmap sized to the view and cached. The left part of that
 * bitmap, proportional to mCurProgress / mMaxProgress, is then painted with SRC_IN over the
 * background, so it shows only where the background is opaque. setProgressAnim moves mCurProgress
 * through an ObjectAnimator. Cached bitmaps are recycled when the view is detached or its progress
 * drawable is replaced.
 */
package com.nd.sdp.android.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntegerRes;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nd.sdp.android.view.progress.R;

/**
 * 块状进度条Java版本实现
 */

public class NDProgressBlock extends View implements INDProgressBar {

    //动画时长
    protected static int ANIMATION_DURATION =  1000;

    /**
     * 当前进度
     */
    private int mCurProgress = 0;
    /**
     * 最大进度
     */
    private int mMaxProgress = 100;
    /**
     * 绘图
     */
    private Paint mPaint;
    /**
     * 进度
     */
    private Drawable mProgressDrawable;
    /**
     * 进度失败
     */
    private Drawable mProgressFailDrawable;
    /**
     * 正常背景
     */
    private Drawable mNormalDrawable;
    /**
     * 错误背景
     */
    private Drawable mFailDrawable;
    /**
     * 进度背景
     */
    private Drawable mProgressBgDrawable;
    /**
     * 完成背景
     */
    private Drawable mCompleteDrawable;
    /**
     * 当前进度的Bitmap
     */
    private Bitmap mCurBitmapProgress;
    /**
     * 错误时候进度的Bitmap
     */
    private Bitmap mBitmapFailProgress;
    /**
     * 正常时候进度的Bitmap
     */
    private Bitmap mBitmapNormalProgress;

    /**
     * The running progress animation, or null; kept so that cancelAnim can stop it before the
     * progress is set directly or the state changes.
     */
    private ObjectAnimator mAnimator;

    /**
     * Passed to every animator built in startAnim; being linear, the progress grows at a steady
     * rate.
     */
    private Interpolator mInterpolator;

    //进度状态管理
    private ProgressStateManager mProgressStateManger;


    /**
     * Constructor for creating the view in code; it chains to the three-argument constructor with
     * no attribute set and a default style of 0.
     */
    public NDProgressBlock(Context context) {
        this(context, null);
    }

    public NDProgressBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and the interpolator is set before init runs.
     */
    public NDProgressBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInterpolator = new LinearInterpolator();

        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param attrs        属性集
     * @param defStyleAttr 样式
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Anti-aliasing smooths the edges of the masked progress bitmap.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // The state manager is created and reset before the first draw, because
        // onDrawProgressState reads its current state on every draw.
        mProgressStateManger = new ProgressStateManager();
        mProgressStateManger.reset();

        // Reads the six state drawables and the maximum from the NDProgressView styleable; a
        // drawable that is not given comes back as null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NDProgressView, defStyleAttr, 0);
        mNormalDrawable =
                a.getDrawable(R.styleable.NDProgressView_nd_progress_view_normal_bg);
        mProgressDrawable = a.getDrawable(R.styleable.NDProgressView_nd_progress_view_progress_res);
        mProgressFailDrawable = a.getDrawable(R.styleable.NDProgressView_nd_progress_view_progress_fail_bg);
        mCompleteDrawable = a.getDrawable(R.styleable.NDProgressView_nd_progress_view_complete_bg);
        mFailDrawable = a.getDrawable(R.styleable.NDProgressView_nd_progress_view_fail_bg);
        mProgressBgDrawable = a.getDrawable(R.styleable.NDProgressView_nd_progress_view_progress_bg);
        mMaxProgress = a.getInt(R.styleable.NDProgressView_nd_progress_view_max_progress, 100);
        // A zero or negative maximum is raised to 1, so the fraction in drawProgress and the
        // duration in startAnim never divide by zero; for example, max_progress 0 becomes 1.
        if (mMaxProgress <= 0) {
            mMaxProgress = 1;
        }
        // Shows the normal background until the first draw picks the background for the current
        // state.
        setBackground(mNormalDrawable);
        // The TypedArray must be recycled once reading is done.
        a.recycle();
    }

    /**
     * resolveSize returns the wanted size for UNSPECIFIED and the smaller of wanted size and limit
     * for AT_MOST; for example, a 40px minimum width with 8px padding on each side measures 56
     * under AT_MOST 300 and 50 under AT_MOST 50.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            // In EXACTLY mode the given size already holds the padding; in any other mode the view
            // takes its minimum size (its minWidth or its background's) plus the padding, within
            // the spec.
            width = widthSize;
        } else {
            width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = resolveSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Paints the progress layer for the current state and then runs View.onDraw; the background
     * itself is drawn by the framework before onDraw is called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        onDrawProgressState(canvas);
        super.onDraw(canvas);
    }

    /**
     * 画各种状态的背景
     *
     * @param canvas 画布
     */
    private void onDrawProgressState(Canvas canvas) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Each state picks its background here; WAIT, and any state not listed, keeps whichever
        // background was set last.
        NDProgressState curState = mProgressStateManger.getCurrentState();
        if (curState == NDProgressState.START) {
            setBackground(mNormalDrawable);
            // Drawing in START zeroes the progress, so a later PROGRESS draw starts empty.
            mCurProgress = 0;
        } else if (curState == NDProgressState.PROGRESS || curState == NDProgressState.PAUSE) {
            // The bitmap is built at the current width and height only when none is cached or the
            // cached one was recycled, for example after a detach or a setProgressDrawable call.
            if (mBitmapNormalProgress == null || mBitmapNormalProgress.isRecycled()) {
                mBitmapNormalProgress = ProgressUtils.drawableToBitmap(mProgressDrawable, width, height);
            }
            // Calling setBackground during onDraw can schedule another layout pass and redraw; it
            // comes first so drawProgress masks with this state's background.
            setBackground(mProgressBgDrawable);
            drawProgress(canvas, width, height, mProgressDrawable, mBitmapNormalProgress);
        } else if (curState == NDProgressState.FAIL) {
            // The fail state has its own cached bitmap, so switching between progress and fail
            // does not rebuild either one.
            if (mBitmapFailProgress == null || mBitmapFailProgress.isRecycled()) {
                mBitmapFailProgress = ProgressUtils.drawableToBitmap(mProgressFailDrawable, width, height);
            }
            setBackground(mFailDrawable);
            drawProgress(canvas, width, height, mProgressFailDrawable, mBitmapFailProgress);
        } else if (curState == NDProgressState.COMPLETE) {
            // COMPLETE shows only its background and draws no progress layer.
            setBackground(mCompleteDrawable);
        }
    }

    /**
     * 按当前进度绘制进度条，进度图只显示在背景不透明的区域
     *
     * @param canvas     画布
     * @param width      绘制坐标宽度
     * @param height     绘制坐标高度
     * @param bitmapSrc  当前绘图的Drawable
     * @param bitmapProg 绘图Bitmap
     */
    private void drawProgress(Canvas canvas, int width, int height, Drawable bitmapSrc, Bitmap bitmapProg) {

        // Remembers which cached bitmap is being drawn; this reference is cleared on detach.
        mCurBitmapProgress = bitmapProg;

        // A null bitmap, for example from a null progress drawable, or no background to mask it
        // with skips the progress drawing entirely.
        if (mCurBitmapProgress != null && !mCurBitmapProgress.isRecycled() && getBackground() != null) {
            //画进度
            int downLoadedWidth = (int) ((width - getPaddingLeft() - getPaddingRight()) * ((double) mCurProgress
                    / mMaxProgress));
            // Source and destination are the same rectangle, so the left part of the full-size
            // bitmap is copied without scaling; for example, width 200 with padding 10 and 10 at
            // progress 25 of 100 gives (200 - 20) * 0.25 = 45 px.
            Rect rectDst = new Rect(0, 0, downLoadedWidth, height);

            // mutate() lets setBounds below change this background without touching other
            // drawables that share its state; the bounds start at 0 and span the content width.
            Drawable drawableBg = getBackground().mutate();
            drawableBg.setBounds(0, 0, width - getPaddingLeft() - getPaddingRight(), height);

            //新建图层
            canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas
            .CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
            | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            //先画背景
            drawableBg.draw(canvas);

            // SRC_IN keeps bitmap pixels only where the layer already holds background alpha,
            // which confines the progress to the opaque areas of the background.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            //Drawable本身可支持透明度
            if (bitmapSrc instanceof ColorDrawable) {
                // For a ColorDrawable, its alpha is copied to the paint so the painted progress
                // keeps that transparency.
                int alpha = ((ColorDrawable) bitmapSrc).getAlpha();
                mPaint.setAlpha(alpha);
            }
            canvas.drawBitmap(mCurBitmapProgress, rectDst, rectDst, mPaint);

            //恢复图层
            mPaint.setXfermode(null);
            // Restoring composites the masked layer onto the canvas; the Xfermode is cleared first
            // so that later draws with mPaint are plain.
            canvas.restore();
        }
    }

    @Override
    public int getProgress() {
        return mCurProgress;
    }

    @UiThread
    @Override
    public void setProgress(int progress) {
        // A running animation would overwrite the value on its next frame, so it is cancelled
        // first.
        cancelAnim();
        // Values above the maximum are clamped, so 150 with a maximum of 100 stores 100; values
        // below zero are stored as given.
        if (progress > mMaxProgress) {
            mCurProgress = mMaxProgress;
        } else {
            mCurProgress = progress;
        }
        postInvalidate();
    }

    @UiThread
    @Override
    public void setProgressAnim(int progress) {
        // Starts from the current value, which may itself be partway through an animation, and
        // runs to the clamped target.
        final int originProgress = mCurProgress;
        final int endProgress = progress > mMaxProgress ? mMaxProgress : progress;
        startAnim(originProgress, endProgress);
    }

    @Override
    public void reset() {
        // The animation is stopped before the progress is zeroed, so no later frame brings back
        // the old value.
        cancelAnim();
        mCurProgress = 0;
        mProgressStateManger.changeState(NDProgressState.START);
        postInvalidate();
    }

    @Override
    public void resume() {
        // resume and pause only switch the state; a running animation keeps advancing
        // mCurProgress.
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
    public void setMaxProgress(@IntegerRes int maxProgress) {
        // The new maximum takes effect from the next draw or animation; the current progress is
        // not re-clamped and no redraw is requested.
        mMaxProgress = maxProgress;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both cached bitmaps are recycled and cleared, so the first draw after reattaching
        // rebuilds them.
        recycleProgressBmp(mBitmapFailProgress);
        recycleProgressBmp(mBitmapNormalProgress);
        mCurBitmapProgress = null;
        mBitmapFailProgress = null;
        mBitmapNormalProgress = null;
    }

    @UiThread
    public void setNormalDrawable(Drawable normalDrawable) {
        // Only the field changes here; onDrawProgressState applies it as the background at the
        // next draw in the START state.
        mNormalDrawable = normalDrawable;
        postInvalidate();
    }

    public Drawable getNormalDrawable() {
        return mNormalDrawable;
    }

    @UiThread
    public void setFailDrawable(Drawable failDrawable) {
        mFailDrawable = failDrawable;
        postInvalidate();
    }

    public Drawable getFailDrawable() {
        return mFailDrawable;
    }

    @UiThread
    public void setProgressBgDrawable(Drawable progressBgDrawable) {
        mProgressBgDrawable = progressBgDrawable;
        postInvalidate();
    }

    public Drawable getProgressBgDrawable() {
        return mProgressBgDrawable;
    }

    @UiThread
    public void setCompleteDrawable(Drawable completeDrawable) {
        mCompleteDrawable = completeDrawable;
        postInvalidate();
    }

    public Drawable getCompleteDrawable() {
        return mCompleteDrawable;
    }

    @UiThread
    public void setProgressDrawable(Drawable progressDrawable) {
        mProgressDrawable = progressDrawable;
        // The cached bitmap was rendered from the old drawable, so it is recycled and cleared for
        // onDrawProgressState to rebuild.
        recycleProgressBmp(mBitmapNormalProgress);
        mBitmapNormalProgress = null;
        postInvalidate();
    }

    public Drawable getProgressDrawable() {
        return mProgressDrawable;
    }

    @UiThread
    public void setProgressFailDrawable(Drawable progressFailDrawable) {
        mProgressFailDrawable = progressFailDrawable;
        // Same as for the normal drawable: the stale fail bitmap is dropped so the next fail-state
        // draw renders the new one.
        recycleProgressBmp(mBitmapFailProgress);
        mBitmapFailProgress = null;
        postInvalidate();
    }

    public Drawable getProgressFailDrawable() {
        return mProgressFailDrawable;
    }

    /**
     * Skips null or already recycled bitmaps, so it can be called on any cached field.
     */
    private void recycleProgressBmp(Bitmap progressBmp) {
        if (progressBmp != null && !progressBmp.isRecycled()) {
            progressBmp.recycle();
        }
    }

    protected void startAnim(int originProgress, int endProgress) {
        // Duration scales with the share of the range covered; for example, going from 20 to 70
        // with a maximum of 100 takes 1000 * 50 / 100 = 500 ms, and going from 70 back to 20 takes
        // the same time.
        int duration = (int) ( ANIMATION_DURATION * ( Math.abs((float) endProgress - originProgress)
                / (float) mMaxProgress
        ));
        Log.d("NDProgressBar", "NDProgressBlock duration" + duration);

        // The listener below is what moves mCurProgress through the int values from originProgress
        // to endProgress.
        mAnimator = ProgressUtils.buildObjectAnimatorOfInt(this, "", duration,
                mInterpolator, originProgress, endProgress);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is stored before invalidate so the next draw paints with it.
                mCurProgress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();

    }


    @Override
    public NDProgressState getProgressState(){
        return mProgressStateManger.getCurrentState();
    }

    /**
     * Does nothing when no animation exists; clearing the field lets startAnim build a new
     * animator next time.
     */
    private void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
