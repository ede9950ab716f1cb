/*
 * Draws and drives a horizontal slider with tick marks, tick labels, one or two thumbs and an
 * optional value indicator, keeping its value or range in one shared NdProgress object.
 * Construction reads XML attributes, and initParams then derives radii, paints, tick values and
 * the indicator from them; the Builder path writes its own settings over these and runs initParams
 * a second time. Every onMeasure recomputes paddings, track length and tick positions, and maps
 * the progress values to the progress rectangle that onDraw paints. Touch input is clamped,
 * mirrored in right-to-left mode, converted to a value and written into mProgress, after which the
 * rectangle, the listener and the indicator are refreshed. On release the thumb may animate to the
 * nearest tick.
 */
package com.nd.sdp.android.common.ui.seekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 新拓展的进度条
 */
public class NdSeekBar extends View {

    public static final String       TAG = "NdSeekBar";

    protected Bitmap                 mThumbBitmap;
    protected Bitmap                 mThumbDisableBitmap;
    protected Drawable               mThumbDrawableEnable;
    protected Drawable               mThumbDrawableDisable;
    protected Drawable               mTickMarksDrawableDisable;
    protected Drawable               mTickMarksDrawableEnable;
    /**
     * Holds the current value or range, the limits and the display flags. It is final, so every
     * helper, the Builder path and callers of getProgress all work on this same instance.
     */
    protected final NdProgress       mProgress = new NdProgress();

    List<String>                     mDiyTickTexts;
    /**
     * Custom tick values. When the list is non-empty, collectTicksInfo adds the min and max
     * limits, drops duplicates, sorts the list and replaces mTicksCount with its size.
     */
    List<Integer>                    mDiyTickValues;

    private Paint                    mStockPaint;
    private RectF                    mProgressTrack;
    private RectF                    mBackgroundTrack;
    private Rect                     mRect;
    private TextPaint                mTextPaint;
    private IndicatorInterface       mIndicator;
    private int                      mShowIndicatorType;
    private boolean                  mUserSeekable;
    private int                      mMeasuredWidth;
    private int                      mTickTextsHeight;
    private float                    mTickTextY;
    private int                      mPaddingLeft;
    private int                      mPaddingRight;
    private int                      mPaddingTop;
    /**
     * Pixel distance between neighbouring evenly spaced ticks: mSeekLength divided by mTicksCount
     * - 1, or by 1 when there are fewer than two ticks.
     */
    private float                    mSeekBlockLength;
    /**
     * Usable track width in pixels between the adjusted left and right paddings. Every value-to-x
     * and x-to-value conversion scales by it.
     */
    private float                    mSeekLength;
    /**
     * Default tick count. The XML attribute or the Builder overrides it, and a custom tick list
     * later replaces it with the list size.
     */
    private int                      mTicksCount          = 5;
    /**
     * Number of decimal places that getValue and getProgressFloat keep when rounding half up.
     */
    private int                      mScale               = 1;
    private OnSeekChangeListener     mSeekChangeListener;
    private int                      mThumbSize;
    private int                      mBackgroundTrackSize;
    private int                      mProgressTrackSize;
    private int                      mBackgroundTrackColor;
    private int                      mTickMarksSize;
    private int                      mProgressTrackColor;
    private boolean                  mTrackRoundedCorners;
    private String[]                 mTickTextsArr;
    private float[]                  mTextCenterX;
    /**
     * X position of each tick. initTextsArray fills it on every layout, but only while labels are
     * shown.
     */
    private float[]                  mTickMarksX;
    private int                      mTickTextsSize;
    private Bitmap                   mSelectTickMarksBitmap;
    private Bitmap                   mUnselectTickMarksBitmap;
    private float                    mTickRadius;
    private float                    mThumbRadius;
    private float                    mCustomDrawableMaxHeight;
    /**
     * -1 means not yet computed; isTouchSeekBar sets it to 5dp on the first touch.
     */
    private float                    mFaultTolerance      = -1;
    private float                    mScreenWidth         = -1;
    private float[]                  mTextHalfWidth;

    private int                      mHoveredTextColor;
    private int                      mUnselectedTickMarkColor;
    private int                      mUnselectedTickTextsColor;
    private int                      mSelectedTickMarkColor;
    private int                      mSelectedTickTextsColor;
    private Typeface                 mTypeface;

    private int                     mIndicatorColor;

    private int                     mIndicatorTextSize;
    private int                     mIndicatorTextColor;

    private boolean                 mIndicatorStayAlways;

    private boolean                 mOnlyThumbDraggable;
    private String                  mIndicatorTextFormat;

    /**
     * Value of each tick, ascending from the minimum to the maximum limit. It supplies the default
     * labels and is used to snap progress to the closest tick.
     */
    private float[]                 mProgressArr;
    /**
     * Copy of the progress taken before each change. progressChange compares against it, so the
     * listener is told only when a drag or setProgress actually moved the value.
     */
    private NdProgress               mCachedPrg;
    /**
     * Radius around the thumb that counts for hit sizing. It feeds mCustomDrawableMaxHeight, which
     * places the label row below the thumb.
     */
    private float                   mThumbTouchRadius;
    private View                    mIndicatorContentView;
    private View                    mIndicatorTopContentView;
    private boolean                 mHideThumb;
    private CharSequence[]          mTickTextsCustomArray;
    private boolean                 mR2L;

    public NdSeekBar(Context context) {
        this(context, null, 0);
    }

    public NdSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initParams, because radii, tick arrays and the indicator are
     * derived from the fields that initParamsAttrs fills.
     */
    public NdSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParamsAttrs(context, attrs);
        initParams(context);
    }

    /**
     * Copies every styled attribute into fields and into mProgress, falling back to defaults such
     * as min 0, max 100, five ticks, a 14dp thumb, 10dp tick marks and 11dp label text. All reads
     * must stay above ta.recycle().
     */
    private void initParamsAttrs(Context context, AttributeSet attrs) {
        ///数值工具类，原始属性，用户最终获取到的数值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NdSeekBar);
        // The initial value is given to the chained object as a string, and the limits are set on
        // it afterwards.
        mProgress
                //设置SeekBar的初始值
                .setValueByString(ta.getString(R.styleable.NdSeekBar_sdpSeekBar_progress))
                .setLimit(
                        //设置SeekBar的最小值
                        ta.getFloat(R.styleable.NdSeekBar_sdpSeekBar_min,0), 
                        //设置SeekBar的最大值
                        ta.getFloat(R.styleable.NdSeekBar_sdpSeekBar_max, 100));
        //tick mark 和 result 是否显示为浮点型
        mProgress.setTickMarkFloat(ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_tickMarkFloat, false));
        mProgress.setResultFloat(ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_resultFloat, false));
        //是否显示刻度值
        mProgress.setTickMarkShow(ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_tickMarkShow, true));
        //用户是否可以滑动seekbar来改变seekbar的值
        mUserSeekable = ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_seekable, true);
        //是否只有当用户触摸当thumb的时候，再滑动seekbar才改变seekbar的值
        mOnlyThumbDraggable = ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_onlyThumbDraggable, false);
        //是否从右到左显示seekbar, 右到左，从最小值到最大值
        mR2L = ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_r2l, false);

        /***********************
         *设置 SeekBar的样式
         ***********************/
        mBackgroundTrackSize = ta.getDimensionPixelSize(R.styleable.NdSeekBar_sdpSeekBar_trackSize, ResourceUtils.dpToPx(context, 4f));
        mProgressTrackSize = ta.getDimensionPixelSize(R.styleable.NdSeekBar_sdpSeekBar_trackProgressSize, ResourceUtils.dpToPx(context, 4f));
        mBackgroundTrackColor = ta.getColor(R.styleable.NdSeekBar_sdpSeekBar_trackBackgroundColor, context.getResources().getColor(R.color.general_list_divider_dark));
        mProgressTrackColor = ta.getColor(R.styleable.NdSeekBar_sdpSeekBar_trackProgressColor,context.getResources().getColor(R.color.general_button_bg_enable));
        mTrackRoundedCorners = ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_trackRoundedCorners, false);
        mTicksCount = ta.getInt(R.styleable.NdSeekBar_sdpSeekBar_ticks, mTicksCount);

        //设置 thumb的样式
        mThumbSize = ta.getDimensionPixelSize(R.styleable.NdSeekBar_sdpSeekBar_thumbSize, ResourceUtils.dpToPx(context, 14f));
        mThumbDrawableEnable = ta.getDrawable(R.styleable.NdSeekBar_sdpSeekBar_thumbDrawable);
        mThumbDrawableDisable = ta.getDrawable(R.styleable.NdSeekBar_sdpSeekBar_thumbDrawableDisable);
        mProgress.setAdjustAuto(ta.getBoolean(R.styleable.NdSeekBar_sdpSeekBar_adjustAuto, true));//将设置thumb是否自动移动到刻度点的决定权开放给用户

        //设置 thick mark 的样式
        mTickMarksSize = ta.getDimensionPixelSize(R.styleable.NdSeekBar_sdpSeekBar_tickMarkSize, ResourceUtils.dpToPx(context, 10f));
        ColorStateList tickMarksColor = ta.getColorStateList(R.styleable.NdSeekBar_sdpSeekBar_tickMarkColor);
        initTickMarksColor(tickMarksColor, Color.parseColor("#FF4081"));
        mTickMarksDrawableEnable = ta.getDrawable(R.styleable.NdSeekBar_sdpSeekBar_tickMarkDrawable);
        mTickMarksDrawableDisable = ta.getDrawable(R.styleable.NdSeekBar_sdpSeekBar_tickMarkDrawableDisable);

        // Tick texts customization attributes
        mTickTextsSize = ta.getDimensionPixelSize(R.styleable.NdSeekBar_sdpSeekBar_tickMarkTextSize, ResourceUtils.dpToPx(context, 11f));
        ColorStateList tickMarksTextsColor = ta.getColorStateList(R.styleable.NdSeekBar_sdpSeekBar_tickMarkTextColor);
        initTickTextsColor(tickMarksTextsColor, context.getResources().getColor(R.color.common_text_color_secondary));
        mTickTextsCustomArray = ta.getTextArray(R.styleable.NdSeekBar_sdpSeekBar_tickMarkTextArray);
        final int typefaceIndex = ta.getInt(R.styleable.NdSeekBar_sdpSeekBar_tickMarkTextTypeface, -1);
        initTextsTypeface(typefaceIndex, Typeface.DEFAULT);

        //设置seekbar的提示指示框的显示样式
        mShowIndicatorType = ta.getInt(R.styleable.NdSeekBar_sdpSeekBar_showIndicatorType, 2);
        mIndicatorColor = ta.getColor(R.styleable.NdSeekBar_sdpSeekBar_indicatorColor, Color.parseColor("#4a4a4a"));
        mIndicatorTextSize = ta.getDimensionPixelSize(R.styleable.NdSeekBar_sdpSeekBar_indicatorTextSize, ResourceUtils.dpToPx(context, 14f));
        mIndicatorTextColor = ta.getColor(R.styleable.NdSeekBar_sdpSeekBar_indicatorTextColor, Color.parseColor("#FFFFFF"));
        //如果设置了以下两个属性，则区seekbar上显示的指示框将变为设置的布局文件。否则使用seekbar使用默认的指示框
        int resId = ta.getResourceId(R.styleable.NdSeekBar_sdpSeekBar_indicatorContentLayoutId, 0);
        // A custom indicator layout is inflated only for a positive resource id. The default 0
        // means the attribute is absent, and the indicator then uses its own content.
        if (resId > 0)
            mIndicatorContentView = View.inflate(getContext(), resId, null);
        int indicatorTopContentViewRs = ta.getResourceId(R.styleable.NdSeekBar_sdpSeekBar_indicatorTopContentLayout, 0);
        if (indicatorTopContentViewRs > 0)
            mIndicatorTopContentView = View.inflate(getContext(), indicatorTopContentViewRs, null);

        ta.recycle();
    }

    /**
     * Derives drawing sizes from the raw settings and allocates the per-tick arrays. The Builder
     * calls this again after apply, so each step either overwrites its result or, like the paint
     * and the indicator, reuses the object that already exists.
     */
    protected void initParams(Context context) {
        // Caps the background stroke at the progress stroke's thickness, so the progress line is
        // never thinner than the track under it.
        if (mBackgroundTrackSize > mProgressTrackSize)
            mBackgroundTrackSize = mProgressTrackSize;

        // Without a custom thumb drawable, the radius is half the thumb size and the touch radius
        // is 20% larger; for example, a 28px thumb gives 14 and 16.8. With a drawable, the thumb
        // is limited to 16dp across.
        if (mThumbDrawableEnable == null) {
            mThumbRadius = mThumbSize / 2f;
            mThumbTouchRadius = mThumbRadius * 1.2f;
        } else {
            mThumbRadius = Math.min(ResourceUtils.dpToPx(context, 16), mThumbSize) / 2f;
            mThumbTouchRadius = mThumbRadius;
        }

        if (mTickMarksDrawableEnable == null)
            mTickRadius = mTickMarksSize / 2f;
        else
            mTickRadius = Math.min(ResourceUtils.dpToPx(context, 16), mTickMarksSize) / 2f;

        // The taller of the thumb touch area and the tick mark, in pixels. refreshSeekBarLocation
        // adds it to the top padding to place the labels below both.
        mCustomDrawableMaxHeight = Math.max(mThumbTouchRadius, mTickRadius) * 2;

        initStrokePaint();
        measureTickTextsBonds();//需要显示刻度值时，测量刻度文字的高度
        // First snapshot, which the first change check compares against.
        mCachedPrg = mProgress.copy();//记录当前进度
        collectTicksInfo();//计算每个刻度点对应的值，并为刻度的位置信息分配存储
        mProgressTrack = new RectF();
        mBackgroundTrack = new RectF();
        // Runs last because the indicator is built from the colour, size and layout fields set
        // above.
        initIndicatorContentView();//初始化指示信息栏布局
    }

    public NdProgress getProgress(){
        return mProgress;
    }
    /**
     * The paint is created only once, so a second initParams call keeps the same Paint and its
     * earlier settings.
     */
    private void initStrokePaint() {
        if (mStockPaint == null)
            mStockPaint = new Paint();

        if (mTrackRoundedCorners)
            mStockPaint.setStrokeCap(Paint.Cap.ROUND);

        mStockPaint.setAntiAlias(true);

        // Mirrors the cap in initParams from the other side, keeping the progress stroke at least
        // as thick as the background stroke.
        if (mBackgroundTrackSize > mProgressTrackSize)
            mProgressTrackSize = mBackgroundTrackSize;
    }

    //需要显示刻度值时，测量刻度文字的高度
    private void measureTickTextsBonds() {
        // The bounds of "j", which has a descender, plus 3dp give the height reserved for the
        // label row; onMeasure adds it when tick marks are shown.
        if (needDrawText()) {
            initTextPaint();
            mTextPaint.setTypeface(mTypeface);
            mTextPaint.getTextBounds("j", 0, 1, mRect);
            mTickTextsHeight = mRect.height() + ResourceUtils.dpToPx(getContext(), 3);
        }
    }

    /**
     * Labels need at least one tick and the tick-mark-show flag. Measuring and positioning both
     * check this, so neither runs for a bar without ticks.
     */
    private boolean needDrawText() {
        return mTicksCount != 0 && mProgress.isTickMarkShow();
    }

    /**
     * The paint is created once with centred alignment, so drawTickTexts passes each label's
     * centre x. mRect is a scratch rectangle shared by all text measurements.
     */
    private void initTextPaint() {
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(mTickTextsSize);
            mTextPaint.setColor(getContext().getResources().getColor(R.color.color4));
        }
        if (mRect == null)
            mRect = new Rect();
    }

    /**
     * The height ignores the spec: 20dp plus vertical padding, plus the label row when shown. The
     * width asks for 170dp and yields to the parent's spec. Each measure pass also recomputes the
     * track geometry and tick positions for the new width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = Math.round(ResourceUtils.dpToPx(getContext(),20)+paddingTop + paddingBottom );
        //如果显示刻度值则在高度又加层处理
        height+= mProgress.isTickMarkShow()?mTickTextsHeight:0;
        int width=ResourceUtils.dpToPx(getContext(),170);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
        initSeekBarInfo();
        refreshSeekBarLocation();
    }

    /**
     * The call order sets the layering: track first, then tick marks, then labels, with the thumb
     * on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawTrack(canvas);
        drawNdTickMarks(canvas);
        drawTickTexts(canvas);
        drawThumb(canvas);
    }

    //获得seekbar的的左侧边距（mPaddingLeft）和右侧边距（mPaddingRight）、seekbar长度（不包含padding，mSeekLength）、seekbar平均长度（mSeekBlockLength）
    private void initSeekBarInfo() {
        mMeasuredWidth = getMeasuredWidth();//获得当前View的实际宽度
        //获得seekbar滑动块距离父布局padding的长度
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mPaddingLeft = getPaddingLeft();
            mPaddingRight = getPaddingRight();
        } else {
            mPaddingLeft = getPaddingStart();
            mPaddingRight = getPaddingEnd();
        }

        // Each side gains 8dp beyond the view padding so a thumb up to 16dp wide fits at the ends.
        // At density 2 with zero view padding and a 300px width, the paddings become 16,
        // mSeekLength becomes 268, and five ticks are spaced 67px apart.
        int maxRange = ResourceUtils.dpToPx(getContext(), 16);
        mPaddingLeft += maxRange / 2;
        mPaddingRight += maxRange / 2;
        mPaddingTop = getPaddingTop();//获得滑动块距离父布局顶部的padding
        //滑动块的实际长度（mMeasuredWidth-左边距-右边距）
        mSeekLength = mMeasuredWidth - mPaddingLeft - mPaddingRight;
        //每个刻度点的长度
        mSeekBlockLength = mSeekLength / (mTicksCount - 1 > 0 ? (mTicksCount - 1) : 1);
    }

    /**
     * Must run after initSeekBarInfo, because it reads the paddings and lengths computed there.
     */
    private void refreshSeekBarLocation() {
        initTrackLocation();//初始化seekbar滑动点的位置
        if (needDrawText()) {
            mTextPaint.getTextBounds("j", 0, 1, mRect);
            // The label baseline is the top padding, plus mCustomDrawableMaxHeight, plus the text
            // height minus its descent, plus a 5dp gap.
            mTickTextY = mPaddingTop + mCustomDrawableMaxHeight + (Math.round(mRect.height() - mTextPaint.descent())) + ResourceUtils.dpToPx(getContext(), 5);
        }
        // mTickMarksX is null when the tick count is 0, so no labels, snapping or rectangle update
        // happen in that case.
        if (mTickMarksX != null) {
            initTextsArray();
            // With more than two ticks, the value is snapped to its closest tick on every layout.
            // The snapshot is then refreshed, so this snap is not reported as a user change.
            if (mTicksCount > 2) {
                mProgress.updateValueWithClosestTickMark(mProgressArr);
                mCachedPrg = mProgress.copy();
            }
            refreshThumbCenterXByProgress(mProgress);
        }
    }

    //计算每个刻度点的刻度值，并为刻度点及刻度文字的位置信息分配存储
    private void collectTicksInfo() {
        // Example: min 0, max 100 and five ticks give 0, 25, 50, 75, 100. Custom values [20, 50]
        // with the same limits become [0, 20, 50, 100], and mTicksCount becomes 4.
        if (mTicksCount != 0) {
            if (mDiyTickValues != null && mDiyTickValues.size() > 0) {
                // The limits are cast to int before being added, so fractional limits are
                // truncated in the custom list.
                mDiyTickValues.add((int) mProgress.getMinLimit());
                mDiyTickValues.add((int) mProgress.getMaxLimit());
                // The HashSet removes duplicates, such as a custom value that equals a limit. Its
                // order is lost, hence the sort that follows.
                mDiyTickValues = new ArrayList<>(new HashSet<>(mDiyTickValues));
                Collections.sort(mDiyTickValues);
                mTicksCount = mDiyTickValues.size();
            }

            mTickMarksX = new float[mTicksCount];
            if (mProgress.isTickMarkShow()) {
                mTextCenterX = new float[mTicksCount];
                mTextHalfWidth = new float[mTicksCount];
            }
            //每个刻度点对应的值（最小值-最大值，且表示每个刻度点的值）
            mProgressArr = new float[mTicksCount];
            if (mDiyTickValues != null && mDiyTickValues.size() > 0) {
                for (int i = 0; i < mDiyTickValues.size(); i++) {
                    mProgressArr[i] = mDiyTickValues.get(i);
                }
            } else {
                for (int i = 0; i < mProgressArr.length; i++) {
                    mProgressArr[i] = mProgress.getMinLimit() + i * (mProgress.getMaxLimit() - mProgress.getMinLimit()) / (mTicksCount - 1 > 0 ? (mTicksCount - 1) : 1);
                }
            }
        }
    }

    // 初始化每个刻度点的文字信息行以及尺寸信息
    private void initTextsArray() {
        //每个刻度点的文字内容
        if (mTicksCount != 0 && mProgress.isTickMarkShow()) {
            // Runs on every layout. Labels and positions are computed only when tick marks are
            // shown, which is the same condition drawNdTickMarks uses.
            mTickTextsArr = new String[mTicksCount];
            //循环得到每个刻度点的文字内容，尺寸大小，位置信息
            for (int i = 0; i < mTickMarksX.length; i++) {
                mTickTextsArr[i] = getTickTextByPosition(i);
                mTextPaint.getTextBounds(mTickTextsArr[i], 0, mTickTextsArr[i].length(), mRect);
                mTextHalfWidth[i] = mRect.width() / 2f;
                //每个刻度文字的中心点及刻度点的x坐标
                if (mDiyTickValues != null && mDiyTickValues.size() > i && (i != 0 && i != mTickMarksX.length - 1)) {

                    float diffValue = mDiyTickValues.get(i) - mProgress.getMinLimit();
                    float v = diffValue / (mProgress.getMaxLimit() - mProgress.getMinLimit());
                    mTextCenterX[i] = mPaddingLeft + mSeekLength * v;
                    mTickMarksX[i] = mPaddingLeft + mSeekLength * v;
                } else {
                    mTextCenterX[i] = mPaddingLeft + (i * mSeekBlockLength);
                    mTickMarksX[i] = mPaddingLeft + (i * mSeekBlockLength);
                }
            }
        }
    }

    //设置覆盖在整条seekbar上的矩形区域的位置信息（换句话说就是seekbar轨道的长度），
    // 以及覆盖在上面，用于显示当前进度的矩形的位置信息
    private void initTrackLocation() {
        // The progress rectangle is a zero-height line (top equals bottom) that drawTrack strokes
        // from left to right. In left-to-right mode it sits 8dp below the top padding, and its
        // ends come from the range values. For example, range [0, 40], limits 0–100, a 268px track
        // and left padding 16 give left 16 and right 123.2.
        if (mR2L) {
            //计算被滑动块选中的当前区域（其实就是整条seekbar）的位置信息
            mBackgroundTrack.left = mPaddingLeft;
            mBackgroundTrack.right = mMeasuredWidth - mPaddingRight;
            // In right-to-left mode the line sits 20dp below the top padding, and the progress
            // line starts collapsed at the right end of the background track.
            mBackgroundTrack.top = mPaddingTop + ResourceUtils.dpToPx(getContext(), 20);
            mBackgroundTrack.bottom = mBackgroundTrack.top;

            // 已滑动区域的位置信息
            mProgressTrack.left = mBackgroundTrack.right;
            mProgressTrack.top = mBackgroundTrack.top;
            mProgressTrack.right = mMeasuredWidth - mPaddingRight;
            mProgressTrack.bottom = mBackgroundTrack.bottom;
        } else {
            //获得已经滑动的矩形块的位置信息
            mProgressTrack.top = mPaddingTop + ResourceUtils.dpToPx(getContext(), 8);
            float[] values = mProgress.getProgressRange();
            mProgressTrack.left = (values[0] - mProgress.getMinLimit()) * mSeekLength / getAmplitude() + mPaddingLeft;
            mProgressTrack.right = (values[1] - mProgress.getMinLimit()) * mSeekLength / getAmplitude() + mPaddingLeft;
            mProgressTrack.bottom = mProgressTrack.top;

            //计算被滑动块选中的当前区域（其实就是整条seekbar）的位置信息
            mBackgroundTrack.left = mPaddingLeft;
            mBackgroundTrack.top = mProgressTrack.top;
            mBackgroundTrack.right = mMeasuredWidth - mPaddingRight;
            mBackgroundTrack.bottom = mProgressTrack.top;
        }
    }

    /**
     * Labels come from the custom values when present; otherwise they come from mProgressArr
     * rounded by getValue. ifDelDot then drops the fraction for integer display, so 25.0 becomes
     * "25".
     */
    private String getTickTextByPosition(int position) {
        String result;
        if (mDiyTickValues != null && mDiyTickValues.size() > position) {
            result = String.valueOf(mDiyTickValues.get(position));
        } else {
            result = String.valueOf(getValue(mProgressArr[position]));
        }
        return ifDelDot(result);
    }

    /**
     * Maps both range values to x with the same formula as initTrackLocation, leaving top and
     * bottom untouched. A null progress, or an array shorter than two, leaves the rectangle as it
     * was.
     */
    private void refreshThumbCenterXByProgress(NdProgress progress) {
        if (progress != null) {
            float[] values = progress.getProgressRange();
            if (values != null && values.length > 1) {
                mProgressTrack.left = (values[0] - progress.getMinLimit()) * mSeekLength / getAmplitude() + mPaddingLeft;
                mProgressTrack.right = (values[1] - progress.getMinLimit()) * mSeekLength / getAmplitude() + mPaddingLeft;
            }
        }
    }

    /**
     * The disabled state swaps in fixed resource colours; the configured colours are kept for when
     * the view is enabled again.
     */
    protected int getBgTrackColor() {
        return isEnabled() ? mBackgroundTrackColor : getContext().getResources().getColor(R.color.color8);
    }

    protected int getProgressTrackColor() {
        return isEnabled() ? mProgressTrackColor : getContext().getResources().getColor(R.color.color5);
    }

    /**
     * Built on first use from the custom drawable or the bundled fallback, then cached.
     * getDrawBitmap limits tick bitmaps to 8dp wide.
     */
    protected Bitmap getTickMarksBitmapSelected() {
        if (mSelectTickMarksBitmap == null)
            mSelectTickMarksBitmap = getDrawBitmap(mTickMarksDrawableEnable != null ? mTickMarksDrawableEnable : getResources().getDrawable(R.drawable.ele_com_nd_seekbar_mark_enable), false);
        return mSelectTickMarksBitmap;
    }

    protected Bitmap getTickMarksBitmapUnselected() {
        if (mUnselectTickMarksBitmap == null)
            mUnselectTickMarksBitmap = getDrawBitmap(mTickMarksDrawableDisable != null ? mTickMarksDrawableDisable : getResources().getDrawable(R.drawable.ele_com_nd_seekbar_mark_disable), false);
        return mUnselectTickMarksBitmap;
    }

    protected Drawable getThumbDrawableDisable(){
        // Falls back lazily to the bundled drawable when no disabled thumb was configured.
        if (mThumbDrawableDisable == null)
            mThumbDrawableDisable = getResources().getDrawable(R.drawable.ele_com_nd_seekbar_thumb_disable);
        return mThumbDrawableDisable;
    }
    protected Drawable getThumbDrawableEnable(){
        if (mThumbDrawableEnable == null)
            mThumbDrawableEnable = getResources().getDrawable(R.drawable.ele_com_nd_seekbar_thumb_enable);
        return mThumbDrawableEnable;
    }
    /**
     * Filled circles at both background ends give round ends whatever the stroke cap is; the
     * progress line gets a circle at its left end only. The radius uses integer division, so a 5px
     * track gives radius 2.
     */
    private void drawTrack(Canvas canvas) {
        //绘制被滑动块选中的当前区域（其实就是整条seekbar）
        mStockPaint.setColor(getBgTrackColor());
        mStockPaint.setStrokeWidth(mBackgroundTrackSize);
        canvas.drawCircle(mBackgroundTrack.left, mBackgroundTrack.top, mBackgroundTrackSize/2, mStockPaint);
        canvas.drawCircle(mBackgroundTrack.right, mBackgroundTrack.bottom, mBackgroundTrackSize/2, mStockPaint);
        canvas.drawLine(mBackgroundTrack.left, mBackgroundTrack.top, mBackgroundTrack.right, mBackgroundTrack.bottom, mStockPaint);

        //绘制seekbar的已滑动区域，显示当前的seekbar的滑动状态
        mStockPaint.setColor(getProgressTrackColor());
        mStockPaint.setStrokeWidth(mProgressTrackSize);
        canvas.drawCircle(mProgressTrack.left, mProgressTrack.top, mBackgroundTrackSize/2, mStockPaint);
        canvas.drawLine(mProgressTrack.left, mProgressTrack.top, mProgressTrack.right, mProgressTrack.bottom, mStockPaint);
    }

    //绘制刻度点
    private void drawNdTickMarks(Canvas canvas) {
        // A tick is drawn as selected when the view is enabled and its x lies within the progress
        // line, ends included. Each bitmap is centred on the tick's x and on the line's y.
        if (mTicksCount != 0 && mProgress.isTickMarkShow()) {
            Bitmap btSelect = getTickMarksBitmapSelected();
            Bitmap btUnselect = getTickMarksBitmapUnselected();
            if (btSelect != null && btUnselect != null) {
                //预先生成滑块图片
                getThumbBitmapForDrawing();
                float left = mProgressTrack.left;
                float right = mProgressTrack.right;
                for (int i = 0; i < mTickMarksX.length; i++) {
                    if (isEnabled() && mTickMarksX[i] >= left && mTickMarksX[i] <= right) {
                        canvas.drawBitmap(btSelect, mTickMarksX[i] - (btSelect.getWidth() / 2f), mProgressTrack.top - (btSelect.getHeight() / 2f), mStockPaint);
                    } else {
                        canvas.drawBitmap(btUnselect, mTickMarksX[i] - (btUnselect.getWidth() / 2f), mProgressTrack.top - (btUnselect.getHeight() / 2f), mStockPaint);
                    }
                }
            }
        }
    }

    //绘制刻度值
    private void drawTickTexts(Canvas canvas) {
        // The text paint is centre-aligned, so the first label is pushed right by half its width
        // to start at the track's left end, and the last is pulled left to end at the right end.
        // In right-to-left mode the label order is reversed while positions stay, so the smallest
        // value appears on the right.
        if (mTickTextsArr != null) {
            for (int i = 0; i < mTickTextsArr.length; i++) {
                int index = i;
                if (mR2L) index=mTickTextsArr.length-i-1;
                if (i == 0) {
                    canvas.drawText(mTickTextsArr[index], mTextCenterX[i] + mTextHalfWidth[index], mTickTextY, mTextPaint);
                } else if (i == mTickTextsArr.length - 1) {
                    canvas.drawText(mTickTextsArr[index], mTextCenterX[i] - mTextHalfWidth[index], mTickTextY, mTextPaint);
                } else {
                    canvas.drawText(mTickTextsArr[index], mTextCenterX[i], mTickTextY, mTextPaint);
                }
            }
        }
    }

    //绘制滑块
    private void drawThumb(Canvas canvas) {
        // The thumb is centred on the right end of the progress line, and a second copy goes to
        // the left end when getLength() is 2. A null bitmap, from hideThumb or a non-bitmap
        // drawable, draws nothing.
        Bitmap bitmap = getThumbBitmapForDrawing();
        if (bitmap != null) {
            // The paint is shared with the track and tick drawing, so its alpha is set to fully
            // opaque before the thumb is drawn.
            mStockPaint.setAlpha(255);
            canvas.drawBitmap(bitmap, mProgressTrack.right - bitmap.getWidth() / 2f, mProgressTrack.top - bitmap.getHeight() / 2f, mStockPaint);
            if (mProgress.getLength() == 2) {
                canvas.drawBitmap(bitmap, mProgressTrack.left - bitmap.getWidth() / 2f, mProgressTrack.top - bitmap.getHeight() / 2f, mStockPaint);
            }
        }
    }

    protected Bitmap getThumbBitmapForDrawing() {
        return mHideThumb ? null : (isEnabled() ? getThumbEnableBitmap() : getThumbDisableEnableBitmap());
    }

    /**
     * Side 0 maps to the left end of the progress line and any other side to the right end. The
     * indicators use it to follow the thumb being dragged.
     */
    private float getDraggingThumbCenterX() {
        return mProgress.getDragIngSide() == 0 ? mProgressTrack.left : mProgressTrack.right;
    }

    //根据原始图片的长宽比，等比例计算压缩后的图片的高度
    private int getHeightByRatio(Drawable drawable, int newWidth) {
        // Keeps the aspect ratio; for example, a 64x48 drawable scaled to width 32 gets height 24.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        return Math.round(1f * newWidth * height / width);
    }

    /**
     * Rasterises a drawable into a new ARGB bitmap no wider than 16dp for thumbs or 8dp for tick
     * marks. Smaller drawables keep their intrinsic size, and a null drawable returns null.
     */
    protected Bitmap getDrawBitmap(Drawable drawable, boolean forThumb) {

        if (drawable == null) {
            return null;
        } else {
            int maxRange = ResourceUtils.dpToPx(getContext(), 16);
            int finalWidth = forThumb ? maxRange : (maxRange / 2);
            int bmpWidth;
            int bmpHeight;
            if (drawable.getIntrinsicWidth() > finalWidth) {
                bmpWidth = finalWidth;
                bmpHeight = getHeightByRatio(drawable, finalWidth);
            } else {
                bmpWidth = drawable.getIntrinsicWidth();
                bmpHeight = drawable.getIntrinsicHeight();
            }
            Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bmp;
        }
    }

    //初始化seekbar 刻度点的颜色
    private void initTickMarksColor(ColorStateList tickMarksColors, int defaultColor) {
        // 初始化普通状态颜色和选中状态颜色
        if (tickMarksColors == null) {
            // Without a colour list, the selected and unselected tick colours share the default.
            mSelectedTickMarkColor = defaultColor;
            mUnselectedTickMarkColor = mSelectedTickMarkColor;
        } else {
            // Reads the private state and colour arrays of the ColorStateList by reflection. If
            // either field is not found, the method returns and both colours stay 0. One state
            // sets both colours. Two states need one empty spec (unselected) and one
            // state_selected spec; any other layout throws.
            int[][] mStateSpecs = null;
            int[] mColors = null;
            Class cls = tickMarksColors.getClass();
            try {
                Field[] f = cls.getDeclaredFields();
                for (Field aF : f) {
                    aF.setAccessible(true);
                    if ("mStateSpecs".equals(aF.getName())) {
                        mStateSpecs = (int[][]) aF.get(tickMarksColors);
                    }
                    if ("mColors".equals(aF.getName())) {
                        mColors = (int[]) aF.get(tickMarksColors);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Something wrong happened when parsing thumb selector color." + e.getMessage());
            }
            if (mStateSpecs == null || mColors == null) {
                return;
            }
            // 颜色文件必须是  selected 或者 selected,unselected 的格式。
            if (mStateSpecs.length == 1) {
                mSelectedTickMarkColor = mColors[0];
                mUnselectedTickMarkColor = mSelectedTickMarkColor;
            } else if (mStateSpecs.length == 2) {
                for (int i = 0; i < mStateSpecs.length; i++) {
                    int[] specs = mStateSpecs[i];
                    if (specs.length == 0) {
                        mUnselectedTickMarkColor = mColors[i];
                    } else {
                        switch (specs[0]) {
                            case android.R.attr.state_selected:
                                mSelectedTickMarkColor = mColors[i];
                                break;
                            default:
                                throw new IllegalArgumentException("the selector color file you set for the argument: isb_tick_marks_color is in wrong format.");
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("the selector color file you set for the argument: isb_tick_marks_color is in wrong format.");
            }
        }
    }
    /**
     * Same reflection parse as for tick marks, but a multi-state list must have exactly three
     * entries: an empty spec for unselected, state_selected and state_hovered. A single entry sets
     * all three colours, and any other count or state throws IllegalArgumentException.
     */
    private void initTickTextsColor(ColorStateList tickMarksTextsColor, int defaultColor) {
        // 初始化普通状态颜色和选中状态颜色
        if (tickMarksTextsColor == null) {
            mSelectedTickTextsColor = mUnselectedTickTextsColor = mHoveredTextColor = defaultColor;
        } else {
            int[][] mStateSpecs = null;
            int[] mColors = null;
            Class cls = tickMarksTextsColor.getClass();
            try {
                Field[] f = cls.getDeclaredFields();
                for (Field aF : f) {
                    aF.setAccessible(true);
                    if ("mStateSpecs".equals(aF.getName())) {
                        mStateSpecs = (int[][]) aF.get(tickMarksTextsColor);
                    }
                    if ("mColors".equals(aF.getName())) {
                        mColors = (int[]) aF.get(tickMarksTextsColor);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Something wrong happened when parseing thumb selector color.");
            }
            if (mStateSpecs == null || mColors == null) {
                return;
            }
            // 颜色文件必须是  selected 或者 selected,unselected,hovered 的格式。
            if (mStateSpecs.length == 1) {
                mSelectedTickTextsColor = mUnselectedTickTextsColor = mHoveredTextColor = mColors[0];
            } else if (mStateSpecs.length == 3) {
                for (int i = 0; i < mStateSpecs.length; i++) {
                    int[] specs = mStateSpecs[i];
                    if (specs.length == 0) {
                        mUnselectedTickTextsColor = mColors[i];
                    } else {
                        switch (specs[0]) {
                            case android.R.attr.state_selected:
                                mSelectedTickTextsColor = mColors[i];
                                break;
                            case android.R.attr.state_hovered:
                                mHoveredTextColor = mColors[i];
                                break;
                            default:
                                throw new IllegalArgumentException("the selector color file you set for the argument: isb_tick_texts_color is in wrong format.");
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("the selector color file you set for the argument: isb_tick_texts_color is in wrong format.");
            }
        }
    }
    /**
     * Indices 0 to 3 select the built-in families. The attribute default of -1, or any other
     * index, falls back to the given typeface, or to DEFAULT when that is null.
     */
    private void initTextsTypeface(int typefaceIndex, Typeface typeface) {
        switch (typefaceIndex) {
            case 0:
                mTypeface = Typeface.DEFAULT;
                break;
            case 1:
                mTypeface = Typeface.MONOSPACE;
                break;
            case 2:
                mTypeface = Typeface.SANS_SERIF;
                break;
            case 3:
                mTypeface = Typeface.SERIF;
                break;
            default:
                if (typeface == null) mTypeface = Typeface.DEFAULT;
                else mTypeface = typeface;
        }
    }

    /**
     * Only a BitmapDrawable is rasterised and cached. For any other drawable the field stays null,
     * so each call tries again and the thumb is not drawn.
     */
    protected Bitmap getThumbDisableEnableBitmap() {
        if (mThumbDisableBitmap != null) {
            return mThumbDisableBitmap;
        }

        if (getThumbDrawableDisable() instanceof BitmapDrawable) {
            mThumbDisableBitmap = getDrawBitmap(getThumbDrawableDisable(), true);
        }
        return mThumbDisableBitmap;
    }

    protected Bitmap getThumbEnableBitmap() {
        if (mThumbBitmap != null)
            return mThumbBitmap;
        if (getThumbDrawableEnable() instanceof BitmapDrawable) {
            mThumbBitmap = getDrawBitmap(getThumbDrawableEnable(), true);
        }
        return mThumbBitmap;
    }

    /**
     * The relayout is posted rather than requested inline. It runs on a later main-looper pass,
     * where onMeasure recomputes the geometry for the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    //事件分发，用于子view中获得事件拦截权，实现自定义事件拦截
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // From ACTION_DOWN until UP or CANCEL, the parent is asked not to intercept, so an
        // enclosing scrolling container cannot take over a horizontal drag midway.
        ViewParent p = getParent();
        if (p == null) {
            return super.dispatchTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    p.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    p.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }

    //处理事件分发后，子view中的touch操作
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Input is ignored unless the bar is both seekable and enabled. On ACTION_DOWN, a touch
        // inside the horizontal band starts dragging and returns true. With only-thumb dragging,
        // which isOnlyThumbDraggable always reports for two thumbs, a press away from both thumbs
        // returns false.
        if (mUserSeekable && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    performClick();
                    float mX = event.getX();
                    float mY = event.getY();
                    if (isTouchSeekBar(mX, mY)) {
                        if (isOnlyThumbDraggable()&&!isTouchThumb(mX)) {
                            return false;
                        }
                        mProgress.setDragging(true);
                        refreshSeekBar(event);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    refreshSeekBar(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release, if autoAdjustThumb declines to animate, the final result is
                    // reported here. When it animates, it reports the snapped result itself.
                    mProgress.setDragging(false);
                    //松开的时候，自动调整滑动点
                    if (!autoAdjustThumb(event)) {
                        invalidate();
                        if (mSeekChangeListener != null) {
                            mSeekChangeListener.onSeekValueChanged(mProgress.getProgressResult());
                        }
                    }
                    if (mIndicator != null)
                        mIndicator.hide();
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    //根据touch的位置，更新滑动条的刻度范围，并更新滑动条
    private void refreshSeekBar(MotionEvent event) {
        // The order matters: clamp, optionally snap and mirror, convert to a value, then map back
        // to x. The drawn thumb therefore shows the stored value rather than the raw finger
        // position.
        float adjustedX = adjustTouchX(event);
        float touchX = calculateTouchX(adjustedX);
        NdProgress progress = calculateProgress(touchX);
        refreshThumbCenterXByProgress(progress);
        setSeekListener(true);
        invalidate();
        updateIndicator();
    }

    /**
     * Compares the live progress with the snapshot using NdProgress.equals.
     */
    private boolean progressChange() {
        return !mProgress.equals(mCachedPrg);
    }

    //根据touch点获取的seekbar上的touch点距离做连线的像素，获得touch点的精确的value值
    private NdProgress calculateProgress(float touchX) {
        //把滑动条的刻度记录下来，应该计算出seekbar的刻度值
        mCachedPrg = mProgress.copy();
        // Inverse of the value-to-x mapping. For example, min 0, amplitude 100, left padding 16, a
        // 268px track and touchX 150 give 50. The snapshot above is taken before writing, so
        // progressChange compares against the value before this move.
        float value = mProgress.getMinLimit() + (touchX - mPaddingLeft) * getAmplitude() / mSeekLength;
        if (mProgress.getLength() == 1) {   //如果只有一个滑块，则设置当前刻度值
            mProgress.setValue(value);
        } else if (mProgress.getLength() == 2) {///如果有两个滑块，则根据计算的刻度值，判断移动的到底是哪个滑块
            mProgress.updateValueByMoveAction(value);
        }
        return mProgress;
    }


    //如果需要滑动条跳跃的话，则将touch的x值修改为附近的最近刻度的x值即可
    private float calculateTouchX(float x) {
        // With more than two ticks and non-smooth seeking, x would be rounded to the nearest
        // evenly spaced tick. isSeekSmoothly returns true, so x passes through as is.
        float touchX;
        if (mTicksCount > 2 && !isSeekSmoothly()) {
            int index = Math.round((x - mPaddingLeft) / mSeekBlockLength);
            touchX = mSeekBlockLength * (index) + mPaddingLeft;

        } else {
            touchX = x;
        }
        // Mirrors x about the track centre. With left padding 16 and a 268px track, 16 becomes 284
        // and 284 becomes 16, so the left end maps to the maximum.
        if (mR2L) {
            touchX = mSeekLength - touchX + mPaddingLeft * 2;
        }
        return touchX;
    }

    //将touch点的x值限制在滑动条范围内
    private float adjustTouchX(MotionEvent event) {
        // Clamps x to the track, so dragging past either end pins the value at the matching limit.
        float mTouchXCache;
        if (event.getX() < mPaddingLeft) {
            mTouchXCache = mPaddingLeft;
        } else if (event.getX() > mMeasuredWidth - mPaddingRight) {
            mTouchXCache = mMeasuredWidth - mPaddingRight;
        } else {
            mTouchXCache = event.getX();
        }
        return mTouchXCache;
    }

    //限制手指点在seekbar上，否则不处理
    private boolean isTouchSeekBar(float x, float y) {
        // Only x is tested; y is not. The accepted band reaches 10dp, twice the 5dp tolerance,
        // beyond each track end.
        if (mFaultTolerance == -1)
            mFaultTolerance = (float) ResourceUtils.dpToPx(getContext(), 5);
        //判断touch点的x值是不是在seekbar的范围之内
        return x >= mPaddingLeft - 2 * mFaultTolerance && x <= mMeasuredWidth - mPaddingRight + 2 * mFaultTolerance;
    }

    //判断点击点是否能触发滑动块的滑动
    private boolean isTouchThumb(float mX) {
        // Refreshes the rectangle first so the hit test uses the current thumb positions. A hit
        // lies within mThumbSize pixels of the right end, or, with two thumbs, of the left end.
        refreshThumbCenterXByProgress(mProgress);
        float right = mProgressTrack.right;
        boolean isTouchRightThumbOnDown = right - mThumbSize <= mX && mX <= right + mThumbSize;

        if (mProgress.getLength() > 1) {
            float left = mProgressTrack.left;
            return isTouchRightThumbOnDown || (left - mThumbSize <= mX && mX <= left + mThumbSize);
        } else {
            return isTouchRightThumbOnDown;
        }
    }

    //更新indicator信息
    private void updateIndicator() {

        // A stay-always indicator only has its text and position updated. Otherwise the popup
        // indicator is prepared, filled with the dragged thumb's value, and moved or shown at that
        // thumb's x.
        if (mIndicatorStayAlways) {
            updateStayIndicator();
        } else {
            if (mIndicator != null) {
                mIndicator.initPop();
                mIndicator.setProgressText(getIndicatorTextString());
                
                if (mIndicator.isShowing()) {
                    mIndicator.update(getDraggingThumbCenterX());
                } else {
                    mIndicator.show(getDraggingThumbCenterX());
                }
            }
        }
    }

    private void initIndicatorContentView() {
        // Created only once, so repeated initParams calls keep the same indicator. Afterwards
        // mIndicatorContentView refers to the indicator's own inner view, which
        // updateStayIndicator measures and showStayIndicator animates.
        if (mIndicator == null) {
            mIndicator = onCreateIndicator(getContext(), this, mIndicatorColor, mShowIndicatorType, mIndicatorTextSize, mIndicatorTextColor, mIndicatorContentView, mIndicatorTopContentView);
            mIndicatorContentView = mIndicator.getInsideContentView();
        }
    }

    /**
     * Public and overridable, so a subclass can supply another IndicatorInterface built from the
     * same settings.
     */
    public IndicatorInterface onCreateIndicator(Context context, NdSeekBar seekBar, int indicatorColor, int indicatorType, int indicatorTextSize, int indicatorTextColor, View indicatorCustomView, View indicatorCustomTopContentView) {

        return new NdIndicator(context, seekBar, indicatorColor, indicatorType, indicatorTextSize, indicatorTextColor, indicatorCustomView, indicatorCustomTopContentView);
    }

    private void updateStayIndicator() {
        if (mIndicatorStayAlways && mIndicator != null) {
            mIndicator.setProgressText(getIndicatorTextString());
            // measure(0,0) passes UNSPECIFIED specs, giving the content its natural width.
            mIndicatorContentView.measure(0,0);
            int width = mIndicatorContentView.getMeasuredWidth();
            float x = getDraggingThumbCenterX();
            if (mScreenWidth == -1) {
                DisplayMetrics metric = new DisplayMetrics();
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(metric);
                    mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
                }
            }
            int leftMargin;
            int arrowOffset = 0;
            // Keeps the indicator inside the view and shifts its arrow so it still points at the
            // thumb. With a 300px view and a 100px indicator, a thumb at 280 gives margin 200 and
            // arrow +30, and a thumb at 20 gives margin 0 and arrow -30.
            if (width / 2 + x > mMeasuredWidth) {   //右溢出
                leftMargin = mMeasuredWidth - width;
                arrowOffset = (int) (getDraggingThumbCenterX() - leftMargin - width / 2);
            } else if (x - width / 2 < 0) {
                leftMargin = 0;
                arrowOffset = - (int) (width / 2 - x);
            } else {
                leftMargin = (int) (getDraggingThumbCenterX() - width / 2);
            }

            mIndicator.updateIndicatorLocation(leftMargin);
            mIndicator.updateArrowViewLocation(arrowOffset);
        }
    }

    //设置仅允许滑动thumb来调整当前的值,只适用于单点
    private boolean isOnlyThumbDraggable() {
        // With more than one thumb, a thumb must always be touched to drag; a single thumb follows
        // the configured flag.
        return mProgress.getLength() <= 1 ? mOnlyThumbDraggable : true;
    }

    private boolean isSeekSmoothly() {
        return true;
    }

    //控制松开手指，让滑动条自动调整到对应的tickMark上
    private boolean autoAdjustThumb(MotionEvent event) {
        //判断 滑动条的刻度集合是否少于3个
        if (mTicksCount < 3 || !isSeekSmoothly() ||!mProgress.isAdjustAuto())//如果键值点数少于3个或者不是平滑滑动，或者是不允许自动调整滑动点，则不自动修正滑动点
            return false;
        // Past the guard, an animation always starts and true is returned, which tells
        // onTouchEvent not to report the result a second time.
        boolean valueChanged = true;

        float touchX = adjustTouchX(event);
        touchX = calculateTouchX(touchX);
        float value = mProgress.getMinLimit() + (touchX - mPaddingLeft) * getAmplitude() / mSeekLength;
        //根据slide的个数，判断松开手指之后，要自动调整到的刻度的index值
        int index = mProgress.getCloseSide(value);
        //获取距离最近的刻度值
        float currentValue = mProgress.getClosestMarkValue(mProgressArr, value);
        //当前值是否大于最近的刻度值
        final boolean isAboveMark = (mProgress.getProgressRange()[index] - currentValue) > 0;
        //创建动画对象
        ValueAnimator seekBarAnim = ValueAnimator.ofFloat(0, Math.abs(value - currentValue));
        //保存原来的刻度尺数值
        final NdProgress tempProgress = mProgress.copy();

        //获取刻度的值
        if (mSeekChangeListener != null) {
            // The listener receives the snapped value at once, before the animation has moved the
            // thumb there.
            float[] result = mProgress.getProgressResult();
            result[index] = currentValue;
            mSeekChangeListener.onSeekValueChanged(result);
        }
        seekBarAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mProgress.setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // When the animation ends, the settled range is reported through onDragging.
                mProgress.setAnimating(false);
                  if (mSeekChangeListener != null) {
                      mSeekChangeListener.onDragging(mProgress.getProgressRange());
                  }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mProgress.setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Each frame moves the chosen side from its pre-animation value toward the mark by the
        // animated distance. For example, a value of 43 under mark 50 animates from 0 to 7 upward.
        // No duration is set, so ValueAnimator's default applies.
        final boolean isAboveMarkCopy = isAboveMark;
        seekBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAboveMarkCopy) {
                    mProgress.updateValueByMoveAction(tempProgress.getProgressRange()[index] - (float) animation.getAnimatedValue());
                } else {
                    mProgress.updateValueByMoveAction(tempProgress.getProgressRange()[index] + (float) animation.getAnimatedValue());
                }
                refreshThumbCenterXByProgress(mProgress);
                setSeekListener(false);
                if (mIndicator != null && mIndicatorStayAlways) {
                    mIndicator.setProgressText(getIndicatorTextString());
                    updateStayIndicator();
                }
                invalidate();
            }
        });
        seekBarAnim.start();
        return valueChanged;
    }

    //说是获取当前seekbar的刻度值，其实是对float数值型按照float类型的保留scale位小数
    private float getValue(float value) {
        // With float tick marks, 12.25 rounds half up to 12.3 at one decimal place; otherwise
        // Math.round gives 12.
        return mProgress.isTickMarkFloat() ? (BigDecimal.valueOf(value)).setScale(mScale, BigDecimal.ROUND_HALF_UP).floatValue() : Math.round(value);
    }

    //刻度值不是浮点型时，去掉小数点及之后的部分
    private String ifDelDot(String number) {
        // Drops everything from the dot when tick marks are not floats, so "25.0" becomes "25".
        // Null or empty strings are returned unchanged.
        return !TextUtils.isEmpty(number) && number.contains(".") && !mProgress.isTickMarkFloat() ? number.substring(0, number.indexOf(".")) : number;
    }

    /**
     * A null format falls back to mIndicatorTextFormat. A format containing %d gets the int cast
     * of the rounded value, so "%d pts" with 12.6 and integer ticks gives "13 pts". If formatting
     * throws, the exception message becomes the text.
     */
    protected String getProgressString(float value, String indicatorTextFormat) {
        if (indicatorTextFormat == null)
            indicatorTextFormat = mIndicatorTextFormat;
        float result = getValue(value);
        String formatValue = ifDelDot(String.valueOf(result));
        if (!TextUtils.isEmpty(indicatorTextFormat)) {
            try {
                if (indicatorTextFormat.contains("%d")) {
                    formatValue = String.format(indicatorTextFormat, (int) result);
                } else {
                    formatValue = String.format(indicatorTextFormat, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                formatValue = e.getMessage();
            }
        }
        return formatValue;
    }

    //滑动条的滑动范围，最大值不大于最小值时返回1
    private float getAmplitude() {
        // With limits 0 and 100 this returns 100. Returning 1 when max is not above min keeps the
        // value-to-x divisions defined.
        return mProgress.getMaxLimit() - mProgress.getMinLimit() > 0 ? mProgress.getMaxLimit() - mProgress.getMinLimit() : 1;
    }

    //进度相对上次记录改变时回调
    private void setSeekListener(boolean fromUserTouch) {
        // onDragging fires only when a listener is set and the progress differs from mCachedPrg.
        if (mSeekChangeListener != null && progressChange()) {
            mSeekChangeListener.onDragging(mProgress.getProgressRange());
        }
    }

    //设置参数
    protected void apply(Builder builder) {
        // Overwrites the constructor's settings before initParams recomputes them. The limits
        // change only when both min and max were set on the Builder, because the MIN_VALUE and
        // MAX_VALUE defaults mark them as unset. A colour of -1 keeps the current colour.
        mIndicatorTextFormat = builder.indicatorTextFormat;
        mProgress.setAdjustAuto(builder.adjustAuto);
        mProgress.setTickMarkShow(builder.tickMarksShow);
        if (builder.min != Float.MIN_VALUE && builder.max != Float.MAX_VALUE) {
            mProgress.setLimit(builder.min, builder.max);
        }
        mProgress.setValueByString(builder.progressStr);
        mProgress.setTickMarkFloat(builder.tickMarkFloat);
        mProgress.setResultFloat(builder.resultFloat);
        mTicksCount = builder.tickCount;
        mDiyTickValues = builder.diyTickValues;
        mDiyTickTexts = builder.diyTickTexts;
        mOnlyThumbDraggable = builder.onlyThumbDraggable;
        if (-1 != builder.trackBackgroundColor) {
            mBackgroundTrackColor = builder.trackBackgroundColor;
        }
        if (-1 != builder.trackProgressColor) {
            mProgressTrackColor = builder.trackProgressColor;
        }
    }

    void showStayIndicator() {
        // Requires the indicator content view. It is hidden at once, then after 300ms it is
        // positioned and faded in from 0.1 to full alpha over 180ms.
        mIndicatorContentView.setVisibility(View.INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation shrinkAnim = new AlphaAnimation(0.1f, 1f);
                shrinkAnim.setDuration(180);
                mIndicatorContentView.setAnimation(shrinkAnim);
                updateStayIndicator();
                mIndicatorContentView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    void setIndicatorStayAlways(boolean stayAlways) {
        mIndicatorStayAlways = stayAlways;
    }

    View getIndicatorContentView() {
        return mIndicatorContentView;
    }

    String[] getIndicatorTextString() {
        // Formats only the dragged side's value and returns it in a one-element array.
        float textToShow = mProgress.getProgressRange()[mProgress.getDragIngSide()];
        return new String[]{getProgressString(textToShow, null)};
    }

    public IndicatorInterface getIndicator() {
        return mIndicator;
    }

    //获得当前seekbar的tickMark的总个数
    public int getTickCount() {
        return mTicksCount;
    }

    //获得当前seekbar的 刻度值（float）
    public synchronized float getProgressFloat() {
        // Reads range index 1 and rounds it half up to mScale places, so 12.25 gives 12.3.
        BigDecimal bigDecimal = BigDecimal.valueOf(mProgress.getProgressRange()[1]);
        return bigDecimal.setScale(mScale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    //获得当前seekbar的 刻度的最大值
    public float getMax() {
        return mProgress.getMaxLimit();
    }

    //获得当前seekbar的 刻度的最小值
    public float getMin() {
        return mProgress.getMinLimit();
    }

    //外部调用，获得当前seekbar的状态回调，位置变化事件监听器
    public NdSeekBar.OnSeekChangeListener getOnSeekChangeListener() {
        return mSeekChangeListener;
    }

    //设置滑动条的刻度值,setValue(float)
    public synchronized void setProgress(float progress) {
        //保存当前的滑动条进度
        mCachedPrg = mProgress.copy();
        //设置滑动条的刻度值
        mProgress.setValue(progress);
        //滑块自动跳转到刻度点
        if (mTicksCount > 2)
            mProgress.updateValueWithClosestTickMark(mProgressArr);

        // With more than two ticks, the value has just been snapped to a tick. postInvalidate lets
        // this be called off the UI thread, and updateStayIndicator does nothing unless the
        // indicator stays always.
        setSeekListener(false);
        //计算滑动位置点的横坐标
        refreshThumbCenterXByProgress(mProgress);
        //相关操作之后执行重绘制方法
        postInvalidate();
        //则重新设置indicator的位置
        updateStayIndicator();
    }

    public void setR2L(boolean r2L) {
        mR2L = r2L;
        // requestLayout leads to onMeasure, which rebuilds the track and labels for the new
        // direction.
        requestLayout();
        invalidate();
        updateStayIndicator();
    }

    public void hideThumb(boolean isHide) {
        // getThumbBitmapForDrawing then returns null, so the thumb is not drawn, while the track,
        // ticks and labels still are.
        mHideThumb = isHide;
        invalidate();
    }

    //添加指示标签信号改变的监听器
    public void setOnSeekChangeListener(@NonNull NdSeekBar.OnSeekChangeListener listener) {
        mSeekChangeListener = listener;
    }

    /**
     * onDragging receives the progress range during drags, at the end of a snap animation, and on
     * setProgress. onSeekValueChanged receives the result on release.
     */
    public interface OnSeekChangeListener {
        void onDragging(float[] progress);
        void onSeekValueChanged(float[] progress);
    }

    /**
     * Collects settings for a bar created in code. build makes the view, which first runs the
     * default setup without attributes, then applies these settings and runs initParams again.
     */
    public static class Builder {

        protected Context context;
        /**
         * The extreme defaults mark the limits as unset; apply ignores them unless both were
         * changed.
         */
        float max = Float.MAX_VALUE;
        float min = Float.MIN_VALUE;
        boolean onlyThumbDraggable = false;
        String progressStr;
        boolean tickMarkFloat;
        boolean resultFloat;
        String indicatorTextFormat;
        int tickCount = 5;
        boolean tickMarksShow = true;
        boolean adjustAuto = true;
        /**
         * -1 means the view keeps its default track colours.
         */
        int trackBackgroundColor = -1;
        int trackProgressColor = -1;
        List<Integer> diyTickValues;
        List<String> diyTickTexts;

        public Builder(Context context) {
            this.context = context;
        }

        public NdSeekBar build() {
            NdSeekBar slideBar = new NdSeekBar(context);
            slideBar.apply(this);
            slideBar.initParams(context);
            return slideBar;
        }

        public Builder maxLimit(float max) {
            this.max = max;
            return this;
        }

        public Builder minLimit(float min) {
            this.min = min;
            return this;
        }

        public Builder progress(String progress) {
            this.progressStr = progress;
            return this;
        }

        public Builder tickMarkFloat(boolean tickMarkFloat) {
            this.tickMarkFloat = tickMarkFloat;
            return this;
        }

        public Builder resultFloat(boolean resultFloat) {
            this.resultFloat = resultFloat;
            return this;
        }

        public Builder onlyThumbDraggable(boolean onlyThumbDraggable) {
            this.onlyThumbDraggable = onlyThumbDraggable;
            return this;
        }

        public Builder tickCount(int tickCount) {
            // Setting a count discards custom ticks, and a later diyTicks call replaces the count,
            // so whichever is called last wins.
            this.tickCount = tickCount;
            diyTickValues = null;
            diyTickTexts = null;
            return this;
        }

        public Builder diyTicks(List<Integer> tickValues, List<String> tickTexts) {
            // Sorts the given list in place. A null or empty list leaves tickCount unchanged.
            diyTickValues = tickValues;
            diyTickTexts = tickTexts;
            if (diyTickValues != null)
                Collections.sort(diyTickValues);
            int size = diyTickValues != null ? diyTickValues.size() : 0;
            if (size > 0) {
                tickCount = size;
            }
            return this;
        }

        public List<Integer> getDiyTickValues() {
            return diyTickValues;
        }

        public List<String> getDiyTickTexts() {
            return diyTickTexts;
        }

        public Builder indicatorTextFormat(String indicatorTextFormat) {
            this.indicatorTextFormat = indicatorTextFormat;
            return this;
        }

        public Builder tickMarksShow(boolean tickMarksShow) {
            this.tickMarksShow = tickMarksShow;
            return this;
        }

        public Builder adjustAuto(boolean adjustAuto) {
            this.adjustAuto = adjustAuto;
            return this;
        }
    }
}
