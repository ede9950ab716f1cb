/*
 * Draws a loading indicator: a ring bitmap that turns a little on every draw, and two centered
 * images, the upper one clipped below a sine wave whose level rises with progress. The constructor
 * reads attributes and decodes the bitmaps, and the first measure after decoding scales them to
 * the view size and builds the wave table that every draw shifts sideways. startLoading posts a
 * runnable that invalidates every 60 ms until loading is marked finished or progress reaches the
 * maximum, while updateProgress feeds the level in. finishLoading stops that loop and hides the
 * view, optionally after a shrink-and-fade animation that ends in a callback. Detaching recycles
 * the bitmaps and drops the loop, and attaching decodes them again and resumes a loading that is
 * still running.
 */
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

public class NdLoading extends View {

    /**
     * 刷新进度的间隔(ms)
     */
    private static final int INVALIDATE_OFFSET = 60;

    /**
     * Added to each sampled wave height and, scaled by 100 / MAX_PROGRESS, to the water level; at
     * 0 both additions drop out.
     */
    private static final int OFFSET_Y = 0;
    /**
     * 最大为100%
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * 伸展系数[0,Float.MAX_VALUE]
     */
    private static final float STRETCH_FACTOR_A = 3;
    /**
    * 波形在X轴的平移速度(px)
    */
    private static final int TRANSLATE_X_SPEED = 4;
    /**
     * view的中心图的宽
     */
    private int mCenterCanvasWidth;
    /**
     * view的中心图的高
     */
    private int     mCenterCanvasHeight;
    /**
     * 循环因数
     */
    private float mCycleFactorW;
    /**
     * 用于保存原始波形的Y值
     */
    private float[] mYPositions;
    /**
     * 存储处理后波形的Y值
     */
    private float[] mResetYPositions;
    /**
     * 波形在X轴的平移
     */
    private int     mWaveXOffset;
    /**
     * 波形在X轴平移的速度
     */
    private int     mWaveXOffsetSpeed;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 抗锯齿滤镜
     */
    private DrawFilter mDrawFilter;
    /**
     * 有无初始化
     */
    private boolean             mIsInit;
    /**
     * ND内容层,用于填充在圆的水准面上.
     */
    private Bitmap mNdForegroundBitmap;
    /**
     * ND表面层，先于ND内容层绘制
     */
    private Bitmap mNdBackgroundBitmap;
    /**
     * 外圈图，绘制时旋转
     */
    private Bitmap mCircleProgressBitmap;
    /**
     * LoadingView控件宽
     */
    private int     mViewWidth;
    /**
     * LoadingView控件高
     */
    private int     mViewHeight;
    /**
     * These ids start at the bundled drawables; attributes or setLoadingImage replace them, and
     * initView decodes from whatever id is stored here whenever a bitmap is null.
     */
    private int     mCircleProgressResId           = R.drawable.general_loading_nd_circle;
    private int     mNdBackgroundResId             = R.drawable.general_loading_nd_surface;
    private int     mNdForegroundResId             = R.drawable.general_loading_nd_content;
    /**
     * Set by finishLoading and run by the end-animation listener after the view is hidden, so it
     * is never run when finishing without animation.
     */
    private AnimEndCommand mAnimEndCommand;
    /**
     * 下载进度
     */
    private int     mProgress                      = 0;
    /**
     * 下载最大的进度，使用固定值100%
     */
    private int mMax = MAX_PROGRESS;
    /**
     * 当前的水位
     */
    private int     mWaterHeight;
    /**
     * 缩放因子
     */
    private float   mScale;
    /**
     * View的X轴的平移
     */
    private int     mXCanvasTranslate              = 0;
    /**
     * View的Y轴的平移
     */
    private int     mYCanvasTranslate              = 0;
    /**
     * CircleProgressBitmap每次旋转的角度
     */
    private float   mRotateDegrees;
    private int mProgressUpdateOffset              = 5;
    /**
     * 是否下载完成
     */
    private boolean mIsLoadingFinish               = true;

    /**
     * @param context Context
     */
    public NdLoading(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param context Context
     * @param attrs   AttributeSet
     */
    public NdLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public NdLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so getResources works; it decodes the bitmaps and may start the refresh
        // loop from the constructor.
        initAttr(context, attrs, defStyle);
    }

    /**
     * 按平移量重排波形的Y值
     */
    private void calculatePositionY() {
        // 将原始波形的Y值循环平移后存入mResetYPositions
        int length = mYPositions.length - mWaveXOffset;
        // A circular shift left by mWaveXOffset: with width 5 and offset 2 the result is y2, y3,
        // y4, y0, y1, which moves the wave without recomputing any sines.
        System.arraycopy(mYPositions, mWaveXOffset, mResetYPositions, 0, length);
        System.arraycopy(mYPositions, 0, mResetYPositions, length, mWaveXOffset);
    }

    /**
     * @return Path
     */
    private Path calculateWave() {
        // Called once per draw, so each frame both shifts the samples and then advances the offset
        // for the next frame.
        calculatePositionY();
        // With OFFSET_Y at 0 this is 0, so the level comes from progress alone.
        int offsetY = OFFSET_Y * 100 / MAX_PROGRESS; // 初始的y轴偏移
        // Example: a 100 px high image at progress 40 gives 100 * 40 / 100 + 3 = 43 px, the
        // integer division happening before the float addition.
        mWaterHeight = (int) (offsetY + mCenterCanvasHeight * mProgress / mMax + STRETCH_FACTOR_A);
        // 最大Y轴为原始ND图片的高度,最小是起点offsetY

        float nextX;
        float nextY;
        float firstY = 0;
        Path path = new Path();

        for (int i = 0; i < mCenterCanvasWidth; i++) {
            nextX = i;
            // Screen y grows downward, so a higher level gives a smaller y; with height 100, level
            // 43 and samples in [-3, 3], the wave line lies between y 54 and 60.
            nextY = mCenterCanvasHeight - mResetYPositions[i] - mWaterHeight;
            if (i == 0) {
                path.moveTo(i, nextY);
                firstY = nextY;
            } else {
                path.lineTo(nextX, nextY);
            }
        }

        // Closing the path along the bottom edge makes it the area below the wave, which onDraw
        // uses as the clip for the upper image.
        path.lineTo(mCenterCanvasWidth, mCenterCanvasHeight);
        path.lineTo(0, mCenterCanvasHeight);
        path.lineTo(0, firstY);

        // The offset wraps straight to 0 once it reaches the width instead of taking the
        // remainder, and it is not reset when initWave resizes the arrays.
        mWaveXOffset += mWaveXOffsetSpeed;
        if (mWaveXOffset >= mCenterCanvasWidth) {
            mWaveXOffset = 0;
        }
        return path;
    }

    /**
     * 初始化数值
     */
    private void init() {
        // Marking loading as running is what keeps RefreshProgressRunnable re-posting itself.
        mProgress = 0;
        mWaterHeight = 0;
        mWaveXOffset = 0;
        mRotateDegrees = 0;
        mIsLoadingFinish = false;
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        // Values come from the XML attributes first, then from the defStyle attribute's theme
        // style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NdLoading, defStyle, 0);
        Resources resources = getResources();
        int n = a.getIndexCount();
        boolean isAutoStart = false;
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                // A bitmap decoded here is kept by initView, which decodes only those still null.
                if (attr == R.styleable.NdLoading_circleProgress) {
                    mCircleProgressResId = a.getResourceId(attr, R.drawable.general_loading_nd_circle);
                    mCircleProgressBitmap = CommonSkinUtils.decodeResource(resources, mCircleProgressResId);
                } else if (attr == R.styleable.NdLoading_ndBackground) {
                    mNdBackgroundResId = a.getResourceId(attr, R.drawable.general_loading_nd_surface);
                    mNdBackgroundBitmap = CommonSkinUtils.decodeResource(resources, mNdBackgroundResId);
                } else if (attr == R.styleable.NdLoading_ndForegroundBitmap) {
                    mNdForegroundResId = a.getResourceId(attr, R.drawable.general_loading_nd_content);
                    mNdForegroundBitmap = CommonSkinUtils.decodeResource(resources, mNdForegroundResId);
                }
                if (attr == R.styleable.NdLoading_ndLoadingAutoStart) {
                    isAutoStart = a.getBoolean(R.styleable.NdLoading_ndLoadingAutoStart, false);
                }
                if (attr == R.styleable.NdLoading_ndLoadingIndeterminate) {
                }
            }
        }
        a.recycle();
        initView();
        // mIsLoadingFinish starts true, so this call reaches reStartLoading and posts the first
        // refresh.
        if (isAutoStart) {
            startLoading();
        }
    }

    private void initView() {
        Resources resources = getResources();
        // Each bitmap not given by an attribute is decoded from its default resource id.
        if (mCircleProgressBitmap == null) {
            mCircleProgressBitmap = CommonSkinUtils.decodeResource(resources, mCircleProgressResId);
        }
        if (mNdBackgroundBitmap == null) {
            mNdBackgroundBitmap = CommonSkinUtils.decodeResource(resources, mNdBackgroundResId);
        }
        if (mNdForegroundBitmap == null) {
            mNdForegroundBitmap = CommonSkinUtils.decodeResource(resources, mNdForegroundResId);
        }
        // Bitmaps decoded here or by the caller are unscaled, so the next measure scales them.
        mIsInit = false;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GREEN);

        // 从画面的边缘滤去锯齿来取得平滑的边缘处理效果
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void initWave() {
        // Both arrays hold one sample per pixel column of the centered image, and
        // calculatePositionY needs them to be the same length.
        mYPositions = new float[mCenterCanvasWidth];
        mResetYPositions = new float[mCenterCanvasWidth];
        // 将周期定为中心图宽度
        mCycleFactorW = (float) (2 * Math.PI / mCenterCanvasWidth);
        // 为y值数组添加数据
        for (int i = 0; i < mCenterCanvasWidth; i++) {
            // One full sine period spans the width with an amplitude of 3 px; for width 100,
            // sample 25 is 3 * sin(π / 2) = 3.
            mYPositions[i] = (float) (STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i) + OFFSET_Y);
        }
        mWaveXOffsetSpeed = TRANSLATE_X_SPEED;
    }

    /**
     * True before the first start, after finishLoading, and once the refresh loop sees progress at
     * the maximum.
     */
    public boolean isLoadingFinish() {
        return mIsLoadingFinish;
    }

    @Override
    protected void onAttachedToWindow() {
        // Bitmaps are recycled and nulled on detach, so a view attached again has to decode them
        // again; a loading still running gets back the refresh loop that detach removed.
        if (mCircleProgressBitmap == null || mNdBackgroundBitmap == null || mNdForegroundBitmap == null) {
            initView();
        }
        if (!mIsLoadingFinish && refreshProgressRunnable == null) {
            refreshProgressRunnable = new RefreshProgressRunnable();
            post(refreshProgressRunnable);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // mIsLoadingFinish is left untouched, so onAttachedToWindow can tell whether a loading
        // should resume.
        if (mCircleProgressBitmap != null) {
            mCircleProgressBitmap.recycle();
            mCircleProgressBitmap = null;
        }
        if (mNdBackgroundBitmap != null) {
            mNdBackgroundBitmap.recycle();
            mNdBackgroundBitmap = null;
        }
        if (mNdForegroundBitmap != null) {
            mNdForegroundBitmap.recycle();
            mNdForegroundBitmap = null;
        }
        if (refreshProgressRunnable != null) {
            removeCallbacks(refreshProgressRunnable);
            refreshProgressRunnable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            canvas.setDrawFilter(mDrawFilter);
            canvas.translate(getPaddingLeft(), getPaddingRight());
            canvas.save();
            // The rotation about the view center is confined between save and restore so it does
            // not tilt the centered images.
            canvas.rotate(mRotateDegrees, mViewWidth / 2, mViewHeight / 2);
            // Each draw turns the ring 10 degrees, and after 350 the next value 360 wraps to 0,
            // giving 36 steps per turn.
            mRotateDegrees += 10;
            if (mRotateDegrees > 359) {
                mRotateDegrees = 0;
            }
            canvas.drawBitmap(mCircleProgressBitmap, 0, 0, mPaint);
            canvas.restore();
            // Moves the origin to the top-left of the centered images, whose offsets onMeasure
            // computed.
            canvas.translate(mXCanvasTranslate, mYCanvasTranslate);
            canvas.drawBitmap(mNdBackgroundBitmap, 0, 0, mPaint);
            canvas.save();
            Path wave = calculateWave();
            // Only the part of the upper image that falls below the wave gets drawn, so the
            // visible fill grows as progress raises the level.
            canvas.clipPath(wave);
            canvas.drawBitmap(mNdForegroundBitmap, 0, 0, mPaint);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content the width becomes the ring bitmap's width plus horizontal padding.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mCircleProgressBitmap.getWidth() + getPaddingLeft()
                    + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        // 高度同样使用宽度的测量值，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        // Example: a 200 px ring measured at 300 px gives scale 1.5, so a 100x80 image becomes
        // 150x120 and sits at offsets (300 - 150) / 2 = 75 and (300 - 120) / 2 = 90.
        mScale = (float) (getMeasuredWidth()) / mCircleProgressBitmap.getWidth();
        mCenterCanvasWidth = (int) (mNdForegroundBitmap.getWidth() * mScale);
        mCenterCanvasHeight = (int) (mNdForegroundBitmap.getHeight() * mScale);
        mXCanvasTranslate = (mViewWidth - mCenterCanvasWidth) / 2;
        mYCanvasTranslate = (mViewHeight - mCenterCanvasHeight) / 2;
        // Bitmaps are scaled only on the first measure after initView decodes them; later measures
        // reuse them, so the sizes reflect that layout.
        if (!mIsInit) {
            if (mScale != 1) {
                Bitmap bitmap = mCircleProgressBitmap;
                // After this the ring is exactly view-sized, so later measures at the same width
                // compute a scale of 1 and take the center sizes from the already scaled images.
                mCircleProgressBitmap = Bitmap.createScaledBitmap(bitmap, mViewWidth, mViewHeight, true);
                bitmap.recycle();
                bitmap = mNdForegroundBitmap;
                mNdForegroundBitmap = Bitmap.createScaledBitmap(mNdForegroundBitmap, mCenterCanvasWidth,
                        mCenterCanvasHeight, true);
                bitmap.recycle();
                bitmap = mNdBackgroundBitmap;
                mNdBackgroundBitmap = Bitmap.createScaledBitmap(mNdBackgroundBitmap, mCenterCanvasWidth,
                        mCenterCanvasHeight, true);
                bitmap.recycle();
            }
            mIsInit = true;
        }
        // The wave table is rebuilt on every measure to follow the current center width.
        initWave();
    }

    /**
     * 重新开始
     */
    public void reStartLoading() {
        // An existing runnable is reused; it is posted again even if it is already queued.
        setVisibility(VISIBLE);
        init();
        if (refreshProgressRunnable == null) {
            refreshProgressRunnable = new RefreshProgressRunnable();
        }
        post(refreshProgressRunnable);
    }

    /**
     * 设置加载的图片资源
     *
     * @param circleProgressId    外圈图
     * @param ndBackgroundId      ND表面
     * @param ndForegroundBitmaId ND内容
     */
    public void setLoadingImage(@DrawableRes int circleProgressId, @DrawableRes int ndBackgroundId, @DrawableRes int
            ndForegroundBitmaId) {
        Resources resources = getResources();
        // The bitmaps replaced here are recycled, as on detach.
        try {
            // An id of 0 keeps the current one, so a single image can be swapped while the other
            // two are reloaded unchanged.
            mCircleProgressResId = circleProgressId == 0 ? mCircleProgressResId : circleProgressId;
            if (mCircleProgressBitmap != null) {
                mCircleProgressBitmap.recycle();
            }
            mCircleProgressBitmap = CommonSkinUtils.decodeResource(resources, mCircleProgressResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Each image has its own try block, so a missing resource for one still lets the others
        // load.
        try {
            mNdBackgroundResId = ndBackgroundId == 0 ? mNdBackgroundResId : ndBackgroundId;
            if (mNdBackgroundBitmap != null) {
                mNdBackgroundBitmap.recycle();
            }
            mNdBackgroundBitmap = CommonSkinUtils.decodeResource(resources, mNdBackgroundResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            mNdForegroundResId = ndForegroundBitmaId == 0 ? mNdForegroundResId : ndForegroundBitmaId;
            if (mNdForegroundBitmap != null) {
                mNdForegroundBitmap.recycle();
            }
            mNdForegroundBitmap = CommonSkinUtils.decodeResource(resources, mNdForegroundResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        initView();
        // The new bitmaps are scaled and the wave sized on the next measure.
        requestLayout();
    }

    public void finishLoading(boolean withAnim, AnimEndCommand command) {
        // The refresh runnable sees this flag on its next run and stops re-posting itself.
        mIsLoadingFinish = true;
        mAnimEndCommand = command;
        if (withAnim) {
            startEndAnim();
        } else {
            // Without animation the view is hidden at once and the command is not run.
            setVisibility(View.GONE);
        }
    }

    public void startLoading() {
        // Does nothing while a loading is running; only a finished loading is restarted.
        if (mIsLoadingFinish) {
            reStartLoading();
        }
    }

    private void startEndAnim() {
        AnimationSet endAnimSet = new AnimationSet(false);
        // Scales from full size to zero about the view's center; the fade runs alongside for the
        // same 500 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(
                1, 0, 1, 0,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        endAnimSet.addAnimation(scaleAnim);
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0);
        alphaAnim.setDuration(500);
        endAnimSet.addAnimation(alphaAnim);
        startAnimation(endAnimSet);
        endAnimSet.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                if (mAnimEndCommand != null) {
                    mAnimEndCommand.execute();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 外部的进度变化通知.
     *
     * @param transferedLen 已经传输的长度
     * @param fileTotalLen  定文件的总长度
     */
    public void updateProgress(long transferedLen, long fileTotalLen) {
        // Example: 30 of 120 gives 25; a total of 0 yields a float infinity or NaN, which the int
        // cast turns into Integer.MAX_VALUE or 0.
        int progress = (int) ((float) transferedLen / fileTotalLen * 100.0f);
        // Only a rising value forces a redraw; postInvalidate lets this be called from a worker
        // thread.
        if (progress > mProgress) {
            postInvalidate();
        }
        mProgress = progress;
        // Negative values are clamped to 0, but values above 100 are kept, and the loop stops once
        // progress reaches mMax.
        if (mProgress < 0) {
            mProgress = 0;
        }
    }

    /**
     * Null while no refresh loop is attached; detach clears it, and attach or reStartLoading
     * create it again.
     */
    RefreshProgressRunnable refreshProgressRunnable;

    private class RefreshProgressRunnable implements Runnable {
        private RefreshProgressRunnable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // It locks on the view itself, the same monitor as any synchronized method of
            // NdLoading.
            synchronized (NdLoading.this) {
                invalidate();
                // Re-posts every 60 ms, roughly 16 redraws a second, so when only this loop
                // triggers draws one ring turn takes about 2.2 s.
                if (!mIsLoadingFinish && mProgress < mMax) {
                    postDelayed(this, INVALIDATE_OFFSET);
                } else {
                    // Reaching the maximum ends the loop and marks loading finished without hiding
                    // the view.
                    mIsLoadingFinish = true;
                }
            }
        }
    }

    /**
     * Callback run after the end animation finishes and the view has been set to GONE.
     */
    public interface AnimEndCommand {
        /**
         * 结束动画完成后回调
         */
        void execute();
    }

}
