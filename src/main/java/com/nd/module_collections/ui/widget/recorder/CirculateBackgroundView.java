/*
 * Draws a bitmap strip that scrolls outward from both sides of a central gap. The source bitmap
 * slides toward the left edge and a 180-degree-rotated copy slides toward the right edge, each new
 * slice growing out of the gap. A worker thread started by startAnimation ticks every 100 ms and
 * posts messages to AnimationHandler, which calls move or moveWithVoiceLevel and reports time to
 * an IAnimationObserver. move advances the shared offset fields through moveForward, may prefill
 * through setFullScreen, and invalidates so onDraw repaints from those fields. onMeasure supplies
 * the view size, the reversed bitmap and the limits that moveForward and drawing depend on.
 */
package com.nd.module_collections.ui.widget.recorder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.BitmapUtils;

import java.lang.ref.WeakReference;

public class CirculateBackgroundView extends View {
    /**
     * 模式—移动满屏
     */
    public static final int MODE_START_FULL = 0;
    /**
     * 模式-从空白开始移动
     */
    public static final int MODE_START_EMPTY = 1;
    /**
     * 移动过程中：
     */
    private int mMode = MODE_START_FULL;
    /**
     * MSG_MOVE carries the remaining milliseconds in arg1 and MSG_MOVE_WITHOUT_DURATION carries
     * the elapsed milliseconds. MSG_END_MOVE only triggers onAnimationEnd.
     */
    private static final int MSG_MOVE = 0X00000001;
    private static final int MSG_END_MOVE = 0X00000002;
    private static final int MSG_MOVE_WITHOUT_DURATION = 0X00000003;
    /**
     * 默认移动速度
     */
    private int mSpeed = 15;
    /**
     * Width in pixels of the partial slice currently growing out of the gap on each side. It rises
     * by mSpeed per tick and drops back to ORIGIN_OFFSET once it passes mXOffsetLimit.
     */
    private int mXOffset = 1;
    /**
     * Cumulative scroll position, advanced only when the bitmap is wider than one side.
     * moveForward keeps it below side width plus mSourceWidth by subtracting mSourceWidth.
     */
    private int mTotalXOffset = mXOffset;
    /**
     * Set by notifyData to the smaller of mSourceWidth and the side width. It also bounds the
     * values setSpeed accepts.
     */
    private int mXOffsetLimit;


    /**
     * Width of the empty centre area. Half of it lies on each side of the view's horizontal
     * centre.
     */
    private int mGapBtwLeftAndRight;
    /**
     * 默认从1开始
     */
    private static final int ORIGIN_OFFSET = 1;
    /**
     * 在父控件范围内已绘制的波形数量
     */
    private int mDrawnNum = 0;
    /**
     * 最大允许完整的波形个数
     */
    private int mMaxCompleteNum;
    /**
     * Created with the no-argument Handler constructor in a field initializer, so it runs on the
     * looper of the thread that constructs the view.
     */
    private AnimationHandler mHandler = new AnimationHandler(this);
    private Bitmap mSourceBitmap;
    /**
     * Built by dealWithSrc as the source rotated 180 degrees and drawn on the right side.
     */
    private Bitmap mSourceBitmapReverse;
    /**
     * Scratch slice cut from a side bitmap during drawing. The last one assigned is recycled at
     * the end of drawBitmapWave.
     */
    private Bitmap mDrawBitmap;
    private int mSourceWidth;
    private int mSourceHeight;

    /**
     * 父控件高度
     */
    private int mParentHeight;
    /**
     * 父控件宽度
     */
    private int mParentWidth;

    /**
     * Read by the worker thread on each loop pass. endAnimation clears it to stop the loop.
     */
    private boolean mMovingFlag;
    /**
     * 贴图的Y坐标
     */
    private int mYOffset;
    /**
     * 公开接口
     */
    public IOnAnimationClickListener mOnClickListener;
    public IAnimationObserver mAnimationObserver;
    public IGetVoiceLevelListener mGetVoiceLevelListener;

    /**
     * 纯bitmap波纹
     */
    public static final int WAVE_TYPE_BITMAP = 10;
    public static final int WAVE_TYPE_BITMAP_WITH_VOICE = 11;
    /**
     * 线的波纹
     */
    public static final int WAVE_TYPE_LINE = 12;
    /**
     * 波纹类型
     */
    public int mWaveType = WAVE_TYPE_BITMAP;

    /**
     * 最大音量
     */
    public static final int MAX_VOICE_LEVEL = 7;
    /**
     * default voice level
     */
    private int mVoiceLevel = 1;
    /**
     * Becomes true once the strip reaches the outer edge or has been prefilled. It enables drawing
     * of the partly visible copy at each outer edge and stops move from calling setFullScreen
     * again.
     */
    private boolean mHasExist;
    /**
     * When set by move, the next draw clears the canvas and resets the strip instead of drawing
     * it.
     */
    private boolean mClearCanvas;

    public CirculateBackgroundView(Context context) {
        this(context, null);
    }

    public CirculateBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirculateBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /******************************** 绘制 ******************************************/
    private void drawBitmapWave(Canvas canvas, Bitmap left, Bitmap right) {
        // Centres the passed bitmap vertically, so bitmaps scaled by voice level also stay
        // centred.
        int drawY = getMeasuredHeight() / 2 - left.getHeight() / 2;
        // Resets mDrawnNum, mXOffset and mHasExist and clears the canvas. Because mHasExist goes
        // back to false, the next move in MODE_START_FULL prefills the strip again.
        if (mClearCanvas) {
            mHasExist = false;
            // 画笔，清除数据
            mDrawnNum = 0;
            mXOffset = 1;
            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(clearPaint);
            return;
        }
        // The left slice starts mXOffset pixels left of the gap edge. The right slice starts at
        // the gap's right edge. Example: width 400, gap 40, mXOffset 31 gives left_startX 149 and
        // right_startX 220.
        int left_startX = mParentWidth / 2 - mGapBtwLeftAndRight / 2 - mXOffset;
        int right_startX = mParentWidth / 2 + mGapBtwLeftAndRight / 2;
        // In MODE_START_EMPTY, nothing is prefilled, so mHasExist turns true only once the right
        // strip's far end passes the view width.
        if (mMode == MODE_START_EMPTY) {
            // 判断第一个波形是否出现在右边并且走到底了
            if (right_startX + mXOffset + mDrawnNum * mSourceWidth > mParentWidth) {
                mHasExist = true;
            }
        }
        // Width available on one side of the gap. Example: 400 / 2 - 40 / 2 = 180.
        int leftAndRightTotalWidth = (mParentWidth / 2 - mGapBtwLeftAndRight / 2);
        // The bitmap is wider than a side, so only one copy can be visible there. The visible
        // window is cut from it according to mTotalXOffset in three phases.
        if (mSourceWidth > leftAndRightTotalWidth) {
            /** {@link mTotalXOffset}  within this way: [0, leftAndRightTotalWidth + mSourceWidth) */
            if (mTotalXOffset <= leftAndRightTotalWidth) {
                // Phase one: the strip is still growing, so the first mXOffset columns end exactly
                // at the gap edge.
                mDrawBitmap = Bitmap.createBitmap(left, 0, 0, mXOffset, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, leftAndRightTotalWidth - mXOffset, drawY, null);
            } else if (leftAndRightTotalWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth) {
                // Phase two: a side-wide window starting at column mTotalXOffset minus the side
                // width fills the whole side. Example: side 180, source 300, total 250 crops
                // columns 70 to 249 and draws them at x 0.
                mDrawBitmap = Bitmap.createBitmap(left, mTotalXOffset - leftAndRightTotalWidth, 0, leftAndRightTotalWidth, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, 0, drawY, null);
            } else if (mSourceWidth < mTotalXOffset && mTotalXOffset < leftAndRightTotalWidth + mSourceWidth) {
                // Phase three: the window runs past the bitmap's end, so the tail and then the
                // head are drawn. Example: side 180, source 300, total 350 draws columns 170 to
                // 299 at x 0, then a 50-column head at x 130, together 180 wide.
                mDrawBitmap = Bitmap.createBitmap(left, mTotalXOffset - leftAndRightTotalWidth, 0, mSourceWidth - mTotalXOffset + leftAndRightTotalWidth, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, 0, drawY, null);

                mDrawBitmap = Bitmap.createBitmap(left, 0, 0, mTotalXOffset - mSourceWidth, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, mSourceWidth - mTotalXOffset + leftAndRightTotalWidth, drawY, null);
            }

            if (mTotalXOffset <= leftAndRightTotalWidth) {
                // The right side mirrors phase one. The last mXOffset columns of the reversed
                // bitmap sit against the gap edge.
                mDrawBitmap = Bitmap.createBitmap(right, mSourceWidth - mXOffset, 0, mXOffset, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, right_startX, drawY, null);
            } else if (leftAndRightTotalWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth) {
                // Mirror of phase two. Example: source 300, total 250 crops 180 columns starting
                // at column 50 of the reversed bitmap.
                mDrawBitmap = Bitmap.createBitmap(right, mSourceWidth - mTotalXOffset, 0, leftAndRightTotalWidth, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, right_startX, drawY, null);
            } else if (mSourceWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth + leftAndRightTotalWidth) {
                // Mirror of phase three. Example: source 300, total 350 draws columns 250 to 299
                // at the gap edge, then columns 0 to 129 right after them.
                mDrawBitmap = Bitmap.createBitmap(right, mSourceWidth*2 - mTotalXOffset, 0, mTotalXOffset - mSourceWidth, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, right_startX, drawY, null);

                mDrawBitmap = Bitmap.createBitmap(right, 0, 0, leftAndRightTotalWidth - mTotalXOffset + mSourceWidth, left.getHeight());
                canvas.drawBitmap(mDrawBitmap, right_startX + mTotalXOffset - mSourceWidth, drawY, null);
            }
        } else {
            // The bitmap fits in a side. kk counts the full copies, stacked leftward from the
            // slice, whose left edge is still right of x 0. Only the first mDrawnNum copies are
            // considered.
            int kk = 0;
            for (int i = 1; i <= mDrawnNum; i++) {
                if (left_startX - i * mSourceWidth > 0) {
                    kk++;
                    canvas.drawBitmap(left, left_startX - i * mSourceWidth, drawY, null);
                }
            }
            // 画左边纂改的一块
            mDrawBitmap = Bitmap.createBitmap(left, 0, 0, mXOffset, left.getHeight());
            canvas.drawBitmap(mDrawBitmap, left_startX, drawY, null);

            // After the strip has reached the edge, the next copy beyond the kk full ones is cut
            // off at x 0. tempLeftWidth is its visible part. Example: left_startX 149, source 60,
            // kk 2 puts that copy at -31, so 29 columns from column 31 are drawn at x 0.
            if (left_startX - (kk + 1) * mSourceWidth < 0 && mHasExist) {
                final int tempLeftWidth = mSourceWidth + (left_startX - (kk + 1) * mSourceWidth);
                /** 特殊处理，对应左边第一个波形需要头部移动时的情况 */
                Bitmap partLeftCutedBitmap = Bitmap.createBitmap(left, mSourceWidth - tempLeftWidth, 0, tempLeftWidth, left.getHeight());
                canvas.drawBitmap(partLeftCutedBitmap, 0, drawY, null);
                if (!partLeftCutedBitmap.isRecycled()) {
                    partLeftCutedBitmap.recycle();
                }
            }

            // Right copies follow the growing slice at right_startX + mXOffset + (i - 1) *
            // mSourceWidth. jj counts the copies that end inside the view.
            int jj = 0;
            for (int i = 1; i <= mDrawnNum; i++) {
                if (right_startX + mXOffset + i * mSourceWidth <= mParentWidth) {
                    jj++;
                    canvas.drawBitmap(right, right_startX + mXOffset + (i - 1) * mSourceWidth, drawY, null);
                }
            }
            // 画右边纂改的一块
            mDrawBitmap = Bitmap.createBitmap(right, mSourceWidth - mXOffset, 0, mXOffset, left.getHeight());
            canvas.drawBitmap(mDrawBitmap, right_startX, drawY, null);

            // The copy after the jj full ones overflows the right edge, and its leading columns
            // are drawn flush to the edge. Example: width 400, right_startX 220, mXOffset 31,
            // source 60, jj 2: that copy ends at 431, so 29 columns are drawn at x 371.
            if (right_startX + mXOffset + (jj + 1) * mSourceWidth > mParentWidth && mHasExist) {
                final int tempRightWidth = mSourceWidth - ((right_startX + mXOffset + (jj + 1) * mSourceWidth) - mParentWidth);
                /** 特殊处理，对应右边第一个波形需要头部移动时的情况 */
                Bitmap partRightCutedBitmap = Bitmap.createBitmap(right, 0, 0, tempRightWidth, left.getHeight());
                canvas.drawBitmap(partRightCutedBitmap, mParentWidth - tempRightWidth, drawY, null);
                if (!partRightCutedBitmap.isRecycled()) {
                    partRightCutedBitmap.recycle();
                }
            }
        }

        if (!mDrawBitmap.isRecycled()) {
            mDrawBitmap.recycle();
        }
    }


    /**
     * Draws with temporary bitmaps scaled to the current voice level, then recycles both scaled
     * bitmaps.
     */
    private void drawBitmapWaveWithVoice(Canvas canvas) {
        Bitmap left = getBitmapWithVoiceLevel(mSourceBitmap);
        Bitmap right = getBitmapWithVoiceLevel(mSourceBitmapReverse);

        drawBitmapWave(canvas, left, right);

        if (!left.isRecycled()) {
            left.recycle();
        }
        if (!right.isRecycled()) {
            right.recycle();
        }
    }

    /**
     * Height is scaled by mVoiceLevel / MAX_VOICE_LEVEL, with the multiplication done first.
     * Example: height 70 at level 3 gives 70 * 3 / 7 = 30, while the width is unchanged.
     */
    private Bitmap getBitmapWithVoiceLevel(Bitmap src) {
        //todo 效率较低
        Bitmap temp = src.copy(src.getConfig(), true);
        int wantedHeight = temp.getHeight() * mVoiceLevel / MAX_VOICE_LEVEL;
        Bitmap res = BitmapUtils.scaleBitmap(temp, temp.getWidth(), wantedHeight);
        if (!temp.isRecycled()) {
            temp.recycle();
        }
        return res;
    }

    /******************************** 初始化 ******************************************/

    private void initView(Context context, AttributeSet attrs) {
        // 读取自定义属性
        TypedArray arry = context.obtainStyledAttributes(attrs, R.styleable.Collections_CirculateBackgroundView);
        // The src attribute, when present, is taken as a BitmapDrawable's bitmap.
        Drawable drawable = arry.getDrawable(R.styleable.Collections_CirculateBackgroundView_wb_cbv_src);
        arry.recycle();

        if (drawable != null) {
            mSourceBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // Falls back to the module's default left-wave resource when no usable attribute is given.
        if (mSourceBitmap == null) {
            mSourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.collections_voice_input_left);
        }

        // Initial sizes. onMeasure later replaces them through dealWithSrc and setSrcData.
        mSourceWidth = mSourceBitmap.getWidth();
        mSourceHeight = mSourceBitmap.getHeight();
    }

    public void setAnimationObserver(IAnimationObserver observer) {
        mAnimationObserver = observer;
    }

    public void setSpeed(final int speed) {
        // Deferred to a pre-draw callback so mXOffsetLimit, which depends on the measured width,
        // is known. A speed outside 1 to mXOffsetLimit - 1 is ignored, so one tick never jumps
        // past a whole slice.
        final ViewTreeObserver treeObserver = getViewTreeObserver();
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (speed > 0 && speed < mXOffsetLimit) {
                    mSpeed = speed;
                    notifyData();
                }
                return true;
            }
        });
    }

    /**
     * 加上海指针指向的左右两个波形(主要是需要在这个区间显示bitmap)
     */
    public void setGapBtwLeftAndRight(final int gapWidth) {
        // Deferred to pre-draw so the gap is validated against the measured width rather than the
        // zero width before layout.
        final ViewTreeObserver treeObserver = getViewTreeObserver();
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The gap is applied once; an invalid gap is logged and ignored.
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (gapWidth < 0) {
                    Log.e("CirculateBackgroundView", "gapWidth can't be smaller than 0");
                } else if (gapWidth >= mParentWidth) {
                    Log.e("CirculateBackgroundView", "gapWidth must be small than the width of this view");
                } else {
                    mGapBtwLeftAndRight = gapWidth;
                    notifyData();
                }

                return true;
            }
        });
    }

    /**
     * Untimed run. Each call starts its own thread, which ticks until mMovingFlag is cleared and
     * sends the cumulative elapsed milliseconds with every tick.
     */
    public void startAnimation() {
        mMovingFlag = true;
        new Thread(new Runnable() {
            int eslaped;

            @Override
            public void run() {
                while (mMovingFlag) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    eslaped = eslaped + 100;

                    Message msg = Message.obtain();
                    msg.what = MSG_MOVE_WITHOUT_DURATION;
                    msg.arg1 = eslaped;
                    mHandler.sendMessage(msg);
                }

                mMovingFlag = false;
                // Sent once the loop ends, so the observer learns that the run has stopped.
                mHandler.sendEmptyMessage(MSG_END_MOVE);
            }
        }).start();

    }

    /**
     * 设置默认左边波形图片
     */
    public void setCirculateSrc(Context context, int drawableId) {
        // If decoding returns null, the current bitmap and its derived data are kept.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (bitmap != null) {
            mSourceBitmap = bitmap;
            dealWithSrc();
        }
    }

    /**
     * Shrinks a bitmap taller than the view to the view height, keeping the aspect ratio. Example:
     * 120x200 in a 100-pixel view becomes 60x100. After one such scale the height equals
     * mParentHeight, so later measure passes skip it.
     */
    public void dealWithSrc() {
        if (mParentHeight > 0 && mSourceBitmap.getHeight() > mParentHeight) {
            int wantedWidth = mSourceBitmap.getWidth() * mParentHeight / mSourceBitmap.getHeight();
            mSourceBitmap = BitmapUtils.scaleBitmap(mSourceBitmap, wantedWidth, mParentHeight);
        }
        mSourceBitmapReverse = BitmapUtils.rotateBitmap(mSourceBitmap, 180);
        setSrcData();
    }

    public void setOnAnimationClickListener(IOnAnimationClickListener listener) {
        mOnClickListener = listener;
    }

    public void setGetVoiceLevelListener(IGetVoiceLevelListener listener) {
        mGetVoiceLevelListener = listener;
    }

    /**
     * WAVE_TYPE_LINE has no drawing branch in onDraw, so that type leaves the view blank.
     */
    public void setWaveType(int type) {
        mWaveType = type;
    }

    /**
     * @param duration in milliseconds
     */
    public void startAnimation(final int duration) {
        // A non-positive duration is logged and no thread is started.
        if (duration <= 0) {
            Log.e("CirculationBackgroundView", "动画时长必须大于0");
            return;
        }

        mMovingFlag = true;
        new Thread(new Runnable() {
            int eslaped;

            @Override
            public void run() {
                // Stops when the elapsed time reaches the duration or when endAnimation clears the
                // flag.
                while (eslaped < duration && mMovingFlag) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    eslaped = eslaped + 100;

                    Message msg = Message.obtain();
                    msg.what = MSG_MOVE;
                    // Carries the remaining time. Example: with duration 3000, the first tick
                    // sends 2900 and the last sends 0.
                    msg.arg1 = duration - eslaped;
                    mHandler.sendMessage(msg);
                }
                mMovingFlag = false;
                mHandler.sendEmptyMessage(MSG_END_MOVE);
            }
        }).start();
    }

    /**
     * Stops the worker loop at its next check and posts the end message immediately.
     */
    public void endAnimation() {
        mMovingFlag = false;
        mHandler.sendEmptyMessage(MSG_END_MOVE);
    }


    public void moveForward() {
        // Example: speed 15 and limit 60 give mXOffset values 1, 16, 31, 46, 61. The step to 61
        // passes the limit, so mXOffset resets to 1 and one more full copy counts as drawn.
        mXOffset = mXOffset + mSpeed;
        int leftAndRightTotalWidth = (mParentWidth / 2 - mGapBtwLeftAndRight / 2);
        // mTotalXOffset only matters for bitmaps wider than a side. Subtracting mSourceWidth keeps
        // it cycling through phases two and three of drawBitmapWave.
        if (mSourceWidth > leftAndRightTotalWidth) {
            mTotalXOffset = mTotalXOffset + mSpeed;
            if (mTotalXOffset >= leftAndRightTotalWidth + mSourceWidth) {
                mTotalXOffset -= mSourceWidth;
            }
        }
        if (mXOffset > mXOffsetLimit) {
            mXOffset = ORIGIN_OFFSET;
            mDrawnNum++;
            // Caps the count so the drawing loops never consider more copies than can fit.
            if (mDrawnNum > mMaxCompleteNum) {
                mDrawnNum = mMaxCompleteNum;
            }
        }
    }

    public void move() {
        move(MODE_START_FULL, false);
    }

    public void setFullScreen() {
        // Prefills the strip so it starts edge to edge. A wide bitmap pushes mTotalXOffset past
        // the side width. A narrow bitmap repeats moveForward recursively until the right strip
        // passes the view width.
        final int leftAndRightTotalWidth = (mParentWidth / 2 - mGapBtwLeftAndRight / 2);
        if (mSourceWidth > leftAndRightTotalWidth) {
            while (mTotalXOffset < leftAndRightTotalWidth) {
                mTotalXOffset = mTotalXOffset + mSpeed;
            }
            mHasExist = true;
        } else {
            final int width = mParentWidth / 2 + mGapBtwLeftAndRight / 2 + mXOffset + mDrawnNum * mSourceWidth;
            if (width > mParentWidth) {
                mHasExist = true;
            } else {
                moveForward();
                setFullScreen();
            }
        }
    }

    public void moveWithVoiceLevel(int level) {
        moveWithVoiceLevel(MODE_START_FULL, level, false);
    }

    public void moveWithVoiceLevel(int mode, int level, boolean clearCanvas) {
        // An out-of-range level becomes MAX_VOICE_LEVEL, not the nearest bound. For example, 0
        // becomes 7.
        if (level < 1 || level > MAX_VOICE_LEVEL) {
            level = MAX_VOICE_LEVEL;
        }
        mVoiceLevel = level;

        move(mode, clearCanvas);
    }

    /**
     * @param mode {@link MODE_START_EMPTY},{@link MODE_START_FULL}
     */
    public void move(int mode, boolean clearScreen) {
        // The mode and clear flag are read by the next onDraw, which invalidate schedules after
        // the offsets advance.
        mMode = mode;
        mClearCanvas = clearScreen;
        moveForward();
        // In MODE_START_EMPTY there is no prefill; drawBitmapWave sets mHasExist itself when the
        // strip reaches the edge.
        if (mMode == MODE_START_FULL && !mHasExist) {
            setFullScreen();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mParentWidth = getMeasuredWidth();
        mParentHeight = getMeasuredHeight();

        // Re-derives the source scaling, reversed bitmap and limits on every measure pass, because
        // they all depend on the view size.
        mYOffset = getMeasuredHeight() / 2 - mSourceHeight / 2;
        dealWithSrc();
    }

    /**
     * 当更改pivot或者 纹理资源的时候，需要调用该函数来校正
     */
    public void notifyData() {
        // Example: side width 180 and source width 60 give mXOffsetLimit 60. A 300-wide source
        // would give 180.
        final int leftAndRightTotalWidth = (mParentWidth / 2 - mGapBtwLeftAndRight / 2);
        mXOffsetLimit = mSourceWidth > leftAndRightTotalWidth ? leftAndRightTotalWidth : mSourceWidth;
        updateMaxCompleteNum();
    }

    public void updateMaxCompleteNum() {
        // Counts whole copies that fit in one side, then finds the largest mXOffset reached before
        // a reset. Example: limit 60 and speed 15 give step 3 and last 46. It adds one copy if the
        // narrow strip would still end short of the right edge, so the edge can be reached.
        mMaxCompleteNum = (mParentWidth / 2 - mGapBtwLeftAndRight / 2) / mSourceWidth;
        int step = (mXOffsetLimit - 1) / mSpeed;
        int last = step * mSpeed + 1;

        if (mSourceWidth <= (mParentWidth / 2 - mGapBtwLeftAndRight / 2)
                && (last + mParentWidth / 2 + mGapBtwLeftAndRight / 2 + mMaxCompleteNum * mSourceWidth) < mParentWidth) {
            mMaxCompleteNum++;
        }
    }

    public void setSrcData() {
        // Must run after mSourceBitmap changes so widths, limits and counts match the new bitmap.
        mSourceWidth = mSourceBitmap.getWidth();
        mSourceHeight = mSourceBitmap.getHeight();
        notifyData();
    }

    public interface IAnimationObserver {
        /**
         * Receives whole seconds, the arg1 milliseconds divided by 1000. Example: 2900 is reported
         * as 2.
         */
        void onTimeDes(int time);

        void onAnimationEnd();
    }

    public interface IOnAnimationClickListener {
        boolean onClick(CirculateBackgroundView view);
    }

    public interface IGetVoiceLevelListener {
        int getVoiceLevel();
    }

    /**
     * Holds the view weakly, so queued messages do not keep it alive. Messages that arrive after
     * it is collected are dropped.
     */
    private static class AnimationHandler extends Handler {
        private WeakReference<CirculateBackgroundView> viewRef;

        public AnimationHandler(CirculateBackgroundView owner) {
            viewRef = new WeakReference<CirculateBackgroundView>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final CirculateBackgroundView view = viewRef.get();
            if (view == null) {
                return;
            }

            if (msg.what == MSG_MOVE) {
                // 重绘
                if (view.mWaveType == WAVE_TYPE_BITMAP_WITH_VOICE && view.mGetVoiceLevelListener != null) {
                    int level = view.mGetVoiceLevelListener.getVoiceLevel();
                    view.moveWithVoiceLevel(level);
                } else {
                    view.move();
                }

                // Remaining time is a multiple of 100 on every tick only when the duration is. For
                // example, a duration of 1050 sends 950 first, which is skipped.
                if (view.mAnimationObserver != null && msg.arg1 % 100 == 0) {
                    view.mAnimationObserver.onTimeDes(msg.arg1 / 1000);
                }
            } else if (msg.what == MSG_MOVE_WITHOUT_DURATION) {
                // Untimed ticks always use move and ignore the wave type and voice level. Their
                // elapsed time is always a multiple of 100.
                view.move();
                if (view.mAnimationObserver != null && msg.arg1 % 100 == 0) {
                    view.mAnimationObserver.onTimeDes(msg.arg1 / 1000);
                }
            } else if (msg.what == MSG_END_MOVE) {
                if (view.mAnimationObserver != null) {
                    view.mAnimationObserver.onAnimationEnd();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any unknown type falls back to the plain bitmap wave.
        switch (mWaveType) {
            case WAVE_TYPE_BITMAP:
                drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
                break;
            case WAVE_TYPE_BITMAP_WITH_VOICE:
                drawBitmapWaveWithVoice(canvas);
                break;
            case WAVE_TYPE_LINE:

                break;
            default:
                drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every other action keeps the gesture coming to this view, so
        // ACTION_UP arrives. The listener's result is returned only for that up event.
        if (mOnClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            return mOnClickListener.onClick(this);
        }

        return true;
    }
}
