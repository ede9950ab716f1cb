package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The sound wave beside the recorder: bars that move across the view while it animates. In the
 * voice mode (wave type 11) each new bar is as high as the voice level its listener reports; in the
 * plain mode (10) the bars follow a fixed pattern. A tap goes to the animation click listener.
 */
public class CirculateBackgroundView extends View {
    public static final int WAVE_TYPE_BITMAP = 10;
    public static final int WAVE_TYPE_BITMAP_WITH_VOICE = 11;
    public static final int MAX_VOICE_LEVEL = 7;
    private static final int FRAME_MILLIS = 100;
    private static final int BARS = 24;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mLevels = new int[BARS];
    private int mWaveType = WAVE_TYPE_BITMAP;
    private int mGapWidth;
    private int mFrame;
    private long mEndTime;
    private boolean mAnimating;
    private IOnAnimationClickListener mOnClickListener;
    private IGetVoiceLevelListener mGetVoiceLevelListener;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating) {
                return;
            }
            if (mEndTime > 0 && System.currentTimeMillis() >= mEndTime) {
                endAnimation();
                return;
            }
            System.arraycopy(mLevels, 1, mLevels, 0, BARS - 1);
            mLevels[BARS - 1] = nextLevel();
            mFrame++;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public CirculateBackgroundView(Context context) {
        this(context, null);
    }

    public CirculateBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirculateBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    public void setWaveType(int type) {
        mWaveType = type;
    }

    /** The width kept clear in the middle of the view (where the recorder button lies). */
    public void setGapBtwLeftAndRight(int gapWidth) {
        mGapWidth = gapWidth;
    }

    public void setOnAnimationClickListener(IOnAnimationClickListener listener) {
        mOnClickListener = listener;
    }

    public void setGetVoiceLevelListener(IGetVoiceLevelListener listener) {
        mGetVoiceLevelListener = listener;
    }

    /** Animates until endAnimation. */
    public void startAnimation() {
        startAnimation(0);
    }

    /** Animates for the given milliseconds (0: until endAnimation). */
    public void startAnimation(int duration) {
        removeCallbacks(mFrameRunnable);
        mAnimating = true;
        mEndTime = duration > 0 ? System.currentTimeMillis() + duration : 0;
        post(mFrameRunnable);
    }

    public void endAnimation() {
        mAnimating = false;
        removeCallbacks(mFrameRunnable);
        java.util.Arrays.fill(mLevels, 0);
        invalidate();
    }

    private int nextLevel() {
        if (mWaveType == WAVE_TYPE_BITMAP_WITH_VOICE && mGetVoiceLevelListener != null) {
            return Math.max(1, Math.min(MAX_VOICE_LEVEL, mGetVoiceLevelListener.getVoiceLevel()));
        }
        return 1 + (mFrame * 3) % MAX_VOICE_LEVEL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = (getWidth() - Math.min(mGapWidth, getWidth())) / 2;
        if (side <= 0) {
            return;
        }
        float step = (float) side / BARS;
        float mid = getHeight() / 2f;
        for (int i = 0; i < BARS; i++) {
            float half = mid * mLevels[i] / MAX_VOICE_LEVEL;
            float left = side - (i + 1) * step;
            float right = getWidth() - side + i * step;
            canvas.drawRect(left, mid - half, left + step / 2, mid + half, mPaint);
            canvas.drawRect(right + step / 2, mid - half, right + step, mid + half, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mOnClickListener != null) {
            return mOnClickListener.onClick(this);
        }
        return mOnClickListener != null || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrameRunnable);
        super.onDetachedFromWindow();
    }

    public interface IOnAnimationClickListener {
        boolean onClick(CirculateBackgroundView view);
    }

    public interface IGetVoiceLevelListener {
        int getVoiceLevel();
    }
}
