/*
 * A seek bar whose indicator shows a ratio: the dragged side's value on the left and maxLimit
 * minus it on the right, each with its own format. It extends NdSeekBar by overriding indicator
 * creation, indicator text, the enabled track colour and the unselected tick bitmap. RatioBuilder
 * presets limits of 0..100, visible ticks, auto adjust, a movable track and "%d%%" for both sides.
 * build then passes the right-hand format onto the bar after the base setup.
 */
package com.nd.sdp.android.common.ui.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 显示左右两部分比例的进度条
 * <br>
 * Seek bar that shows the ratio of the left and right parts
 */
public class RatioBar extends NdSeekBar {
    /**
     * Under String.format rules this prints an integer followed by a literal percent sign, so 40
     * becomes "40%".
     */
    public static final String DEFAULT_INDICATOR_TEXT_FORMAT = "%d%%";

    /**
     * Set only in RatioBuilder.build; bars made through the constructors keep the default.
     */
    protected String mIndicatorTextFormatRight = DEFAULT_INDICATOR_TEXT_FORMAT;
    /**
     * Created on the first enabled call to getTickMarksBitmapUnselected and reused afterwards, so
     * later changes to mTickMarksDrawableDisable are not picked up.
     */
    protected Bitmap mRatioUnselectTickMarksBitmap;

    public RatioBar(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RatioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public IndicatorInterface onCreateIndicator(Context context, NdSeekBar seekBar, int indicatorColor, int indicatorType,
                                                int indicatorTextSize, int indicatorTextColor, View indicatorCustomView,
                                                View indicatorCustomTopContentView) {
        // RatioIndicator adds a second text view to hold the right-hand part.
        return new RatioIndicator(context, seekBar, indicatorColor, indicatorType,
                indicatorTextSize, indicatorTextColor, indicatorCustomView, indicatorCustomTopContentView);
    }

    @Override
    String[] getIndicatorTextString() {
        // The int cast truncates, so 37.8 becomes 37 and the right side becomes 100 - 37 = 63 when
        // maxLimit is 100. The left value is read at the index getDragIngSide returns.
        final float progressL = (int) mProgress.getProgressRange()[mProgress.getDragIngSide()];
        final float progressR = (int) (mProgress.getMaxLimit() - progressL);
        return new String[]{
                getProgressString(progressL, null),
                getProgressString(progressR, mIndicatorTextFormatRight),
        };
    }

    @Override
    protected int getBgTrackColor() {
        // A disabled bar uses the base colours and bitmaps.
        if (!isEnabled()) {
            return super.getBgTrackColor();
        }
        return getContext().getResources().getColor(R.color.color20);
    }

    @Override
    protected Bitmap getTickMarksBitmapUnselected() {
        if (!isEnabled()) {
            return super.getTickMarksBitmapUnselected();
        }
        if (mRatioUnselectTickMarksBitmap == null) {
            mRatioUnselectTickMarksBitmap = getDrawBitmap(mTickMarksDrawableDisable != null ? mTickMarksDrawableDisable :
                    getResources().getDrawable(R.drawable.ele_com_nd_seekbar_mark_disable2), false);
        }
        return mRatioUnselectTickMarksBitmap;
    }

    /**
     * Each override returns RatioBuilder so chained calls keep the subclass type.
     */
    public static class RatioBuilder extends Builder {

        String indicatorTextFormatRight;

        public RatioBuilder(Context context) {
            super(context);
            indicatorTextFormat(DEFAULT_INDICATOR_TEXT_FORMAT);
            indicatorTextFormatRight(DEFAULT_INDICATOR_TEXT_FORMAT);
            tickMarksShow(true);
            tickMarkFloat(false);
            adjustAuto(true);
            onlyThumbDraggable(false);
            minLimit(0);
            maxLimit(100);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public RatioBuilder maxLimit(float maxLimit) {
            super.maxLimit(maxLimit);
            return this;
        }

        @Override
        public RatioBuilder minLimit(float minLimit) {
            super.minLimit(minLimit);
            return this;
        }

        @Override
        public RatioBuilder progress(String progressRange) {
            super.progress(progressRange);
            return this;
        }

        @Override
        public RatioBuilder tickMarkFloat(boolean tickMarkFloat) {
            super.tickMarkFloat(tickMarkFloat);
            return this;
        }

        @Override
        public RatioBuilder resultFloat(boolean resultFloat) {
            super.resultFloat(resultFloat);
            return this;
        }

        @Override
        public RatioBuilder onlyThumbDraggable(boolean onlyThumbDraggable) {
            super.onlyThumbDraggable(onlyThumbDraggable);
            return this;
        }

        @Override
        public RatioBuilder tickCount(int tickCount) {
            super.tickCount(tickCount);
            return this;
        }

        @Override
        public RatioBuilder diyTicks(List<Integer> originTicks, List<String> denoteTexts) {
            super.diyTicks(originTicks, denoteTexts);
            return this;
        }

        /**
         * Sets both sides, so calling it after indicatorTextFormatRight overwrites the right
         * format; use the Left or Right variant to change one side only.
         */
        @Override
        public RatioBuilder indicatorTextFormat(String indicatorTextFormat) {
            super.indicatorTextFormat(indicatorTextFormat);
            this.indicatorTextFormatRight(indicatorTextFormat);
            return this;
        }

        public RatioBuilder indicatorTextFormatLeft(String indicatorTextFormatLeft) {
            super.indicatorTextFormat(indicatorTextFormatLeft);
            return this;
        }

        public RatioBuilder indicatorTextFormatRight(String indicatorTextFormatRight) {
            this.indicatorTextFormatRight = indicatorTextFormatRight;
            return this;
        }

        @Override
        public RatioBuilder tickMarksShow(boolean tickMarksShow) {
            super.tickMarksShow(tickMarksShow);
            return this;
        }

        @Override
        public RatioBuilder adjustAuto(boolean adjustAuto) {
            super.adjustAuto(adjustAuto);
            return this;
        }

        @Override
        public RatioBar build() {
            RatioBar seekBar = new RatioBar(this.context);
            seekBar.apply(this);
            seekBar.initParams(this.context);
            // Assigned directly after apply and initParams because the base Builder does not carry
            // the right-hand format.
            seekBar.mIndicatorTextFormatRight = this.indicatorTextFormatRight;
            return seekBar;
        }
    }
}
