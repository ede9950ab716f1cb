/*
 * Draws a Button whose background reflects a progress state and, in the progress and pause states,
 * fills a horizontal bar in proportion to the current progress. init reads drawables, texts, text
 * colours and the maximum from the NDProgressView attributes. The state methods (reset, resume,
 * pause, fail, compile) swap the label and colour, move the ProgressStateManager and request a
 * redraw. Each onDraw asks the manager for the state, sets the matching background and, for
 * progress or pause, masks a cached bitmap of the progress drawable against that background.
 * setProgress jumps straight to a value, while setProgressAnim runs an ObjectAnimator whose
 * updates write mCurProgress; reset, fail, compile and setProgress cancel that animator first.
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
import android.support.annotation.ColorRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.nd.sdp.android.view.progress.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 可带进度的Button，目前支持背景方法
 *
 */
public class NDProgressButton extends Button implements INDProgressBar {

    /**
     * 当前进度
     */
    private int mCurProgress = 0;

    /**
     * 最大进度
     */
    private int mMaxProgress = 100;

    /**
     * Used only by drawProgress: its alpha follows a ColorDrawable progress source, and its
     * xfermode is SRC_IN only while a layer is open, then cleared.
     */
    private Paint mPaint;
    /**
     * Time in milliseconds for an animation across the whole range; startAnim scales it by the
     * fraction of mMaxProgress being crossed.
     */
    protected static int ANIMATION_DURATION = 800;
    /**
     * Held only while an animation may still run so cancelAnim can stop it; null otherwise.
     */
    private ObjectAnimator mAnimator;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Holds the current state: onDrawProgressState and getProgressState read it, and the state
     * methods write it.
     */
    private ProgressStateManager mProgressStateManger;
    /*正常状态Drawable*/
    private Drawable mNormalDrawable;
    /*进度条背景*/
    private Drawable mProgressBgDrawable;
    /*进度*/
    private Drawable mProgressDrawable;
    /*失败时的Drawable*/
    private Drawable mFailDrawable;
    /*完成时的Drawable*/
    private Drawable mCompleteDrawable;
    /*进度文字*/
    private String mNormalText;
    /**
     * Each text comes from its attribute and is null when that attribute is absent.
     */
    private String mFailText;
    private String  mCompleteText;
    private String mPauseText;
    private String mResumeText;

    /**
     * Resolved colour values, not resource ids; 0 when the attribute is absent.
     */
    private int mNormalTextColor;
    private int mFailTextColor;
    private int mCompleteTextColor;
    private int mPauseTextColor;
    private int mResumeTextColor;
    /*当前进度的图层*/
    private Bitmap mBitmapProgress;


    /**
     * Chains through the two-argument constructor to the three-argument one, so init runs once
     * with null attributes.
     */
    public NDProgressButton(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NDProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs once from the constructor, before any draw, so mPaint, the state manager and all
     * drawables exist by the time onDraw reads them.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getTextSize());
        mProgressStateManger = new ProgressStateManager();
        // reset is called before anything reads the state.
        mProgressStateManger.reset();

        // A defStyleRes of 0 means values come only from the given attributes and the theme style
        // named by defStyleAttr.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NDProgressView, defStyleAttr, 0);
        mNormalDrawable = typedArray.getDrawable(R.styleable.NDProgressView_nd_progress_view_normal_bg);
        mProgressDrawable = typedArray.getDrawable(R.styleable.NDProgressView_nd_progress_view_progress_res);
        mProgressBgDrawable = typedArray.getDrawable(R.styleable.NDProgressView_nd_progress_view_progress_bg);
        mFailDrawable = typedArray.getDrawable(R.styleable.NDProgressView_nd_progress_view_fail_bg);
        mCompleteDrawable = typedArray.getDrawable(R.styleable.NDProgressView_nd_progress_view_complete_bg);
        mFailDrawable = typedArray.getDrawable(R.styleable.NDProgressView_nd_progress_view_fail_bg);

        mNormalText = typedArray.getString(R.styleable.NDProgressView_nd_progress_view_normal_text);
        mCompleteText = typedArray.getString(R.styleable.NDProgressView_nd_progress_view_complete_text);
        mFailText = typedArray.getString(R.styleable.NDProgressView_nd_progress_view_fail_text);
        mPauseText = typedArray.getString(R.styleable.NDProgressView_nd_progress_view_pause_text);
        mResumeText = typedArray.getString(R.styleable.NDProgressView_nd_progress_view_resume_text);

        mNormalTextColor = typedArray.getColor(R.styleable.NDProgressView_nd_progress_view_normal_textColor, 0);
        mCompleteTextColor = typedArray.getColor(R.styleable.NDProgressView_nd_progress_view_complete_textColor, 0);
        mFailTextColor = typedArray.getColor(R.styleable.NDProgressView_nd_progress_view_fail_textColor, 0);
        mPauseTextColor = typedArray.getColor(R.styleable.NDProgressView_nd_progress_view_pause_textColor, 0);
        mResumeTextColor = typedArray.getColor(R.styleable.NDProgressView_nd_progress_view_resume_textColor, 0);

        // Kept at least 1 because drawProgress and startAnim divide by mMaxProgress.
        mMaxProgress = typedArray.getInt(R.styleable.NDProgressView_nd_progress_view_max_progress, 100);
        if (mMaxProgress <= 0) {
            mMaxProgress = 1;
        }

        // The view starts with the normal background and text.
        setBackground(mNormalDrawable);
        setText(mNormalText);
        // Recycled only after every value has been read out of the array.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int heightSizeSpec = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth;
        int innerHeight;
        // Called first so that getMeasuredWidth and getMeasuredHeight below hold the Button's own
        // measurement for the non-exact branches.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthModeSpec == MeasureSpec.EXACTLY) {
            // An exact spec is used as given. Any other mode uses the size measured by the
            // Button itself, which covers the text and the padding.
            innerWidth = widthSizeSpec;
        } else {
            innerWidth = getMeasuredWidth();
        }
        if (heightModeSpec == MeasureSpec.EXACTLY) {
            innerHeight = heightSizeSpec;
        } else {
            innerHeight = getMeasuredHeight();
        }
        // Whichever branch was taken, the two sizes chosen are stored as the final measurement.
        setMeasuredDimension(innerWidth, innerHeight);
    }

    /**
     * Progress is drawn before super.onDraw so the Button's text lands above the bar.
     */
    @Override protected void onDraw(Canvas canvas) {
        onDrawProgressState(canvas);
        super.onDraw(canvas);
    }

    /**
     * 绘制各进度状态
     *
     * @param canvas
     */
    private void onDrawProgressState(Canvas canvas) {
        // Measured rather than laid-out size is used both for the cached bitmap and for the bar's
        // bounds.
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();
        NDProgressState state = mProgressStateManger.getCurrentState();
        // In START the progress is forced back to 0 on every draw, so a value set while in this
        // state is not kept.
        if (state == NDProgressState.START) {
            setBackground(mNormalDrawable);

            mCurProgress = 0;
        } else if (state == NDProgressState.PROGRESS || state == NDProgressState.PAUSE) {
            //设置背景
            setBackground(mProgressBgDrawable);
            //绘制进度

            if (mBitmapProgress == null || mBitmapProgress.isRecycled()) {
                // Built once at the measured size and reused on later draws until
                // recycleProgressBmp clears it.
                mBitmapProgress = ProgressUtils.drawableToBitmap(mProgressDrawable, measureWidth,
                        measureHeight);
            }
            // A null result from drawableToBitmap skips the bar but still leaves the progress
            // background set.
            if (mBitmapProgress != null) {
                drawProgress(canvas, measureWidth, measureHeight);
            }
        } else if (state == NDProgressState.FAIL) {
            setBackground(mFailDrawable);

        } else if (state == NDProgressState.COMPLETE) {
            setBackground(mCompleteDrawable);

        }
    }

    /**
     * 绘制进度中的条
     *
     * @param canvas
     * @param measureWidth
     * @param measureHeight
     */
    private void drawProgress(Canvas canvas, int measureWidth, int measureHeight) {

        // The bar covers the padded width scaled by the progress fraction; with width 200, padding
        // 10 and 10, and progress 30 of 100, it is 180 × 0.3 = 54 pixels.
        int progressWidth = (int) (
                (measureWidth - getPaddingLeft() - getPaddingRight()) * ((double) mCurProgress
                        / (double) mMaxProgress));
        Rect imgArea = new Rect(0, 0, progressWidth, measureHeight);
        boolean layerSaved = false;
        // Without a background, no layer is opened and the bitmap is drawn with no blend mode.
        if (getBackground() != null) {
            Drawable drawableBg = getBackground().mutate();
            drawableBg.setBounds(0, 0, measureWidth - getPaddingLeft() - getPaddingRight(),
                    measureHeight);
            // The background is drawn into an offscreen layer, and SRC_IN then keeps progress
            // pixels only where that background has coverage, so the bar takes the background's
            // shape.
            canvas.saveLayer(0, 0, measureWidth, measureHeight, null, Canvas.ALL_SAVE_FLAG);
            layerSaved = true;
            drawableBg.draw(canvas);
            //图层混合模式，只显示
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        // Copies the ColorDrawable's alpha onto mPaint so the bitmap is drawn with that
        // transparency.
        if (mProgressDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) mProgressDrawable;
            int alpha = colorDrawable.getAlpha();
            mPaint.setAlpha(alpha);

        }
        //绘制进度图片
        canvas.drawBitmap(mBitmapProgress, imgArea, imgArea, mPaint);
        //绘制完毕清除混合模式
        mPaint.setXfermode(null);
        // The layer is restored only if it was opened, which keeps save and restore calls paired.
        if (layerSaved) {
            canvas.restore();
        }

    }

    @Override
    public int getProgress() {
        return mCurProgress;
    }

    @Override
    @UiThread
    public void setProgress(int progress) {
        cancelAnim();
        // Values above the maximum are clamped to it; lower values are stored as given.
        if (progress > mMaxProgress) {
            mCurProgress = mMaxProgress;
        } else {
            mCurProgress = progress;
        }
        // Schedules onDraw, which reads mCurProgress.
        postInvalidate();
    }

    @Override
    @UiThread
    public void setProgressAnim(int progress) {
        // The start point is read before cancelling so a new animation continues from the value
        // shown, for example from 40 reached mid-animation rather than from the old target.
        int originProgress = mCurProgress;
        int toProgress = (progress > mMaxProgress) ? mMaxProgress : progress;
        cancelAnim();
        startAnim(originProgress, toProgress);
    }

    @Override
    @UiThread
    public void reset() {
        cancelAnim();
        setTextColor(mNormalTextColor);
        setText(mNormalText);
        mCurProgress = 0;
        // START makes onDrawProgressState show the normal background.
        mProgressStateManger.changeState(NDProgressState.START);
        postInvalidate();
    }

    @Override
    @UiThread
    public void resume() {
        // resume applies the pause text and colour, while pause below applies the resume ones.
        setTextColor(mPauseTextColor);
        setText(mPauseText);
        mProgressStateManger.changeState(NDProgressState.PROGRESS);
        postInvalidate();

    }

    @Override
    @UiThread
    public void pause() {
        setTextColor(mResumeTextColor);
        setText(mResumeText);
        mProgressStateManger.changeState(NDProgressState.PAUSE);
        postInvalidate();
    }

    /**
     * Does nothing; state, text and progress stay as they are.
     */
    @Override public void waitLoad() {
    }

    @Override
    public void fail() {
        cancelAnim();
        setTextColor(mFailTextColor);
        setText(mFailText);
        mProgressStateManger.changeState(NDProgressState.FAIL);
        postInvalidate();
    }

    @Override
    public void compile() {
        cancelAnim();
        setTextColor(mCompleteTextColor);
        setText(mCompleteText);
        mProgressStateManger.changeState(NDProgressState.COMPLETE);
        postInvalidate();
    }

    @Override
    public void setMaxProgress(@IntegerRes int maxProgress) {
        // Stored as given, without the clamp applied in init and without a redraw; the next draw
        // or animation uses it.
        this.mMaxProgress = maxProgress;
    }

    @Override
    public NDProgressState getProgressState() {
        return mProgressStateManger.getCurrentState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the cached bitmap; it is rebuilt at the next draw in the progress or pause state.
        recycleProgressBmp();
        super.onDetachedFromWindow();
    }

    @UiThread
    public void setNormalDrawable(Drawable normalDrawable) {
        // The drawable setters only store and redraw; onDrawProgressState applies the right one as
        // background for the current state.
        this.mNormalDrawable = normalDrawable;
        postInvalidate();
    }

    public Drawable getNormalDrawable() {
        return mNormalDrawable;
    }

    @UiThread
    public void setFailDrawable(Drawable failDrawable) {
        this.mFailDrawable = failDrawable;
        postInvalidate();
    }

    @UiThread
    public void setCompleteDrawable(Drawable completeDrawable) {
        this.mCompleteDrawable = completeDrawable;
        postInvalidate();
    }

    @UiThread
    public void setProgressDrawable(Drawable progressDrawable) {
        this.mProgressDrawable = progressDrawable;
        // The cached bitmap still holds the old drawable, so it is freed to force a rebuild from
        // the new one.
        recycleProgressBmp();
        postInvalidate();
    }

    public Drawable getProgressDrawable() {
        return mProgressDrawable;
    }

    @UiThread
    public void setProgressBgDrawable(Drawable progressBgDrawable) {
        this.mProgressBgDrawable = progressBgDrawable;
        postInvalidate();
    }

    public String getFailText() {
        return mFailText;
    }

    @UiThread
    public void setFailText(String failText) {
        // The text setters store only; the new text is shown the next time a state method sets it.
        this.mFailText = failText;
    }

    public String getNormalText() {
        return mNormalText;
    }

    @UiThread
    public void setNormalText(String normalText) {
        this.mNormalText = normalText;
    }

    public String getCompleteText() {
        return mCompleteText;
    }

    @UiThread
    public void setCompleteText(String completeText) {
        this.mCompleteText = completeText;
    }

    public String getPauseText() {
        return mPauseText;
    }

    @UiThread
    public void setPauseText(String pauseText) {
        this.mPauseText = pauseText;
    }

    public String getResumeText() {
        return mResumeText;
    }

    @UiThread
    public void setResumeText(String resumeText) {
        this.mResumeText = resumeText;
    }

    public int getCompleteTextColor() {
        return mCompleteTextColor;
    }

    @UiThread
    public void setCompleteTextColor(@ColorRes int completeTextColor) {
        // The colour is resolved from the resource id immediately and stored as a colour value.
        this.mCompleteTextColor = getResources().getColor(completeTextColor);
    }

    @UiThread
    public int getNormalTextColor() {
        return mNormalTextColor;
    }

    @UiThread
    public void setNormalTextColor(@ColorRes int normalTextColor) {
        this.mNormalTextColor = getResources().getColor(normalTextColor);
    }

    public int getFailTextColor() {
        return mFailTextColor;
    }

    @UiThread
    public void setFailTextColor(@ColorRes int failTextColor) {
        this.mFailTextColor = getResources().getColor(failTextColor);
    }

    public int getPauseTextColor() {
        return mPauseTextColor;
    }

    @UiThread
    public void setPauseTextColor(@ColorRes int pauseTextColor) {
        this.mPauseTextColor = getResources().getColor(pauseTextColor);
    }

    public int getResumeTextColor() {
        return mResumeTextColor;
    }

    @UiThread
    public void setResumeTextColor(@ColorRes int resumeTextColor) {
        this.mResumeTextColor = getResources().getColor(resumeTextColor);
    }

    /**
     * Setting the field to null lets onDrawProgressState rebuild the bitmap.
     */
    private void recycleProgressBmp() {
        if (mBitmapProgress != null && !mBitmapProgress.isRecycled()) {
            mBitmapProgress.recycle();
            mBitmapProgress = null;
        }
    }

    protected void startAnim(int originProgress, int endProgress) {
        // Duration scales with the distance covered: moving from 20 to 60 with a maximum of 100
        // takes 800 × 40 / 100 = 320 ms.
        int duration = (int) (
                ANIMATION_DURATION * (Math.abs((float) endProgress - originProgress) / mMaxProgress));
        Log.d("NDProgressBar", "duration" + duration);

        // Values run from originProgress to endProgress; the listener below, not the property
        // name, applies them.
        mAnimator = ProgressUtils.buildObjectAnimatorOfInt(this, "", duration, mInterpolator, originProgress, endProgress);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and redraws, so getProgress reports
                // intermediate values while the animation runs.
                mCurProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void cancelAnim() {
        // Nulling the field after cancel marks that no animation is held.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
