/*
 * Filter block that splits a total between two sides with a RatioBar. The bar's value is shown as
 * the left amount, and the remainder up to the condition's maximum is shown as the right amount.
 * The constructor inflates a fixed layout and looks up its text views. onBindData fills the titles
 * from a RatioBarCondition and rebuilds the bar inside seekBarLayout from the condition's current
 * value. The bar's drag and change callbacks refresh the two result texts, onClickOK writes the
 * bar's value back into the condition, and onClickReset applies the default value and rebuilds the
 * bar.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.seekbar.NdSeekBar;
import com.nd.sdp.android.common.ui.seekbar.RatioBar;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.RatioBarCondition;
import com.nd.sdp.imapp.fix.Hack;

public class RatioBarBlock extends AbsCommBlock implements NdSeekBar.OnSeekChangeListener {

    private TextView mTvTitleLeft;
    private TextView mTvTitleRight;
    private TextView mTvResultLeft;
    private TextView mTvResultRight;
    private LinearLayout mSeekBarLayout;
    private RatioBarCondition mCondition;
    private RatioBar mRatioBar;

    public RatioBarBlock(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RatioBarBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioBarBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this block itself, so the title views come from this layout and the base
        // class's title row is never created; mTitleLayout stays null here.
        inflate(context, R.layout.ele_sort_filter_cmp_block_ratiobar, this);
        mTextViewTitle = (TextView) findViewById(R.id.tvTitle);
        mTextViewSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        mTvTitleLeft = (TextView) findViewById(R.id.tvTitleLeft);
        mTvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
        mTvResultLeft = (TextView) findViewById(R.id.tvResultLeft);
        mTvResultRight = (TextView) findViewById(R.id.tvResultRight);
        mSeekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
    }

    /**
     * Overrides the base version, so no fold button is set up and showFoldBtn is ignored. The
     * result texts get the format strings as-is here, and showResult later replaces them with
     * numbers.
     */
    @Override
    public void bindTilteLayout(AbsFilterCondition condition, boolean showFoldBtn) {
        if (condition != null) {
            mTextViewTitle.setText(condition.getTitle());
            mTextViewSubTitle.setText(condition.getSubTitle());
        }
        if (condition instanceof RatioBarCondition) {
            mCondition = (RatioBarCondition) condition;
            mTvTitleLeft.setText(mCondition.getTitleLeft());
            mTvTitleRight.setText(mCondition.getTitleRight());
            mTvResultLeft.setText(mCondition.getResultLeftTextFormat());
            mTvResultRight.setText(mCondition.getResultRightTextFormat());
        }
    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition condition) {
        super.onBindData(btnId, condition);
        bindTilteLayout(condition, false);
        updateSeekBar(condition, false);
    }

    private void updateSeekBar(AbsFilterCondition condition, boolean reset) {
        if (condition instanceof RatioBarCondition) {
            mCondition = (RatioBarCondition) condition;
            // The old bar's listener is detached before the bar is dropped, so it cannot call
            // showResult after being replaced.
            if (mRatioBar != null)
                mRatioBar.setOnSeekChangeListener(null);
            // The bar is rebuilt from scratch on every bind and reset rather than updated in
            // place.
            mSeekBarLayout.removeAllViewsInLayout();

            // The starting position is the condition's current value passed as a string; the tick
            // values and the two indicator formats also come from the condition.
            mRatioBar = new RatioBar.RatioBuilder(mSeekBarLayout.getContext())
                    .tickMarkFloat(false)
                    .tickMarksShow(mCondition.isTickMarksShow())
                    .diyTicks(mCondition.getDiyTickValues(), null)
                    .indicatorTextFormatLeft(mCondition.getIndicatorLeftTextFormat())
                    .indicatorTextFormatRight(mCondition.getIndicatorRightTextFormat())
                    .progress(String.valueOf(mCondition.getCurrentValue()))
                    .adjustAuto(mCondition.isAutoAjust())
                    .build();

            mRatioBar.setOnSeekChangeListener(this);
            mRatioBar.setPadding(ResourceUtils.dpToPx(getContext(), 5), ResourceUtils.dpToPx(getContext(), 2)
                    , ResourceUtils.dpToPx(getContext(), 5), 0);
            mSeekBarLayout.addView(mRatioBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Shows the results for the starting position at once, instead of waiting for the
            // first callback.
            showResult(mRatioBar.getProgress().getProgressResult());
        }
    }

    @Override
    public boolean onCheckLegal() {
        return true;
    }

    @Override
    public boolean onClickReset() {
        // A negative default value disables reset: nothing changes and false is returned.
        // Otherwise the method reports whether the current value differed; for example, current 30
        // with default 50 returns true and rebuilds the bar at 50.
        if (mCondition != null && mCondition.getDefaultValue() >= 0) {
            boolean changed = mCondition.getCurrentValue() != mCondition.getDefaultValue();
            mCondition.setCurrentValue(mCondition.getDefaultValue());
            updateSeekBar(mCondition, true);
            return changed;
        }
        return false;
    }

    @Override
    public boolean onClickOK() {
        if (mRatioBar != null && mCondition != null) {
            boolean changed = true;
            // Index 1 of the progress range is taken as the value, and the int cast drops the
            // fraction, so 42.7 becomes 42.
            int value = (int)mRatioBar.getProgress().getProgressRange()[1];
            if (mCondition.getCurrentValue() == value) { // 未发生变化
                changed = false;
            }
            mCondition.setCurrentValue(value);
            return changed;
        }
        return false;
    }

    @Override
    public void onDragging(float[] floats) {
        showResult(floats);
    }

    @Override
    public void onSeekValueChanged(float[] floats) {
        showResult(floats);
    }

    /**
     * floats[1] is the left amount, and the right amount is the maximum minus it; with a maximum
     * of 100 and floats[1] = 30.6, the left shows 30 and the right shows 70. Relies on mCondition
     * being set, which holds once updateSeekBar has created the bar.
     */
    private void showResult(float[] floats) {
        if (mTvResultLeft != null && mTvResultRight != null && floats != null && floats.length > 1) {
            int left = (int)floats[1];
            int right = mCondition.getMaxValue() - left;
            mTvResultLeft.setText(String.format(mCondition.getResultLeftTextFormat(), left));
            mTvResultRight.setText(String.format(mCondition.getResultRightTextFormat(), right));
        }
    }
}
