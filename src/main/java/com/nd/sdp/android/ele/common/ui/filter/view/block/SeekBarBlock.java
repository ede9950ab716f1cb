/*
 * Filter block that selects a numeric range with an NdSeekBar and shows it as "min - max" text.
 * The constructor inflates a fixed layout, and onBindData fills the title and builds the bar from
 * a SeekBarCondition's limits and stored values. The bar is rebuilt whenever the stored values
 * change. onClickOK stores the bar's two values and rebuilds it, while onClickReset stores the
 * condition's defaults and rebuilds it. Both report a change by comparing old and new values
 * rounded to whole numbers. Only the final value callback updates the result text; dragging does
 * not.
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
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SeekBarCondition;
import com.nd.sdp.imapp.fix.Hack;

public class SeekBarBlock extends AbsCommBlock implements NdSeekBar.OnSeekChangeListener {

    private TextView mTvResult;
    private LinearLayout mSeekBarLayout;
    private SeekBarCondition mCondition;
    private NdSeekBar mSeekBar;

    public SeekBarBlock(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SeekBarBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ele_sort_filter_cmp_block_seekbar, this);
        mTitleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        mTextViewTitle = (TextView) findViewById(R.id.tvTitle);
        mTextViewSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        mTvResult = (TextView) findViewById(R.id.tvResult);
        mSeekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
    }

    /**
     * Fills only the title and subtitle; no fold button is set up and showFoldBtn is ignored.
     */
    @Override
    public void bindTilteLayout(AbsFilterCondition condition, boolean showFoldBtn) {
        if (condition != null) {
            mTextViewTitle.setText(condition.getTitle());
            mTextViewSubTitle.setText(condition.getSubTitle(getContext()));
            mTextViewSubTitle.setVisibility(condition.isShowSubTitle() ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition condition) {
        super.onBindData(btnId, condition);
        bindTilteLayout(condition, false);
        updateSeekBar(condition, false);
    }

    private void updateSeekBar(AbsFilterCondition condition, boolean reset) {
        if (condition instanceof SeekBarCondition) {
            mCondition = (SeekBarCondition) condition;
            if (mSeekBar != null)
                mSeekBar.setOnSeekChangeListener(null);
            mSeekBarLayout.removeAllViewsInLayout();

            // A limit that is not a valid number keeps its fallback of 0 or 100; for example, a
            // blank min limit with a max of "500" gives a bar from 0 to 500.
            float minLimit = 0, maxLimit = 100;
            try {
                minLimit = Float.valueOf(mCondition.getMinLimit());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                maxLimit = Float.valueOf(mCondition.getMaxLimit());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // With reset true the bar starts at the full limit range, otherwise at the stored min
            // and max, joined as "min,max". Results are fractional only for the Float input type.
            mSeekBar = new NdSeekBar.Builder(getContext())
                    .tickMarksShow(mCondition.isTickMarksShow())
                    .tickCount(mCondition.getTickCount())
                    .tickMarkFloat(false)
                    .resultFloat(mCondition.getInputType() == Float.class)
                    .adjustAuto(mCondition.isAutoAjust())
                    .onlyThumbDraggable(true)
                    .minLimit(minLimit)
                    .maxLimit(maxLimit)
                    .progress(reset ? (mCondition.getMinLimit() + "," + mCondition.getMaxLimit())
                            : (mCondition.getMinValue() + "," + mCondition.getMaxValue()))
                    .build();

            mSeekBar.setOnSeekChangeListener(this);
            mSeekBar.setPadding(ResourceUtils.dpToPx(getContext(), 5), ResourceUtils.dpToPx(getContext(), 20)
                    , ResourceUtils.dpToPx(getContext(), 5), ResourceUtils.dpToPx(getContext(), 10));
            mSeekBarLayout.addView(mSeekBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Shows the starting range at once; later updates come from onSeekValueChanged.
            showResult(mSeekBar.getProgress().getProgressResult());
        }
    }

    @Override
    public boolean onCheckLegal() {
        return true;
    }

    @Override
    public boolean onClickReset() {
        String[] oldResult = null;
        float[] newResult = null;
        if (mSeekBar != null && mCondition != null) {
            oldResult = new String[]{mCondition.getMinValue(), mCondition.getMaxValue()};
            // The stored values are replaced with the defaults, and the bar is rebuilt from those
            // stored values.
            mCondition.setMinMaxValue(mCondition.getMinDefaultValue(), mCondition.getMaxDefaultValue());
            updateSeekBar(mCondition, false);
            newResult = mSeekBar.getProgress().getProgressResult();
        }
        // With no bar or no condition, both arrays stay null, so compareTwoFloat returns false.
        return compareTwoFloat(newResult, oldResult);
    }

    /**
     * Arrays of different length, with null counting as length 0, are a change. Otherwise each
     * pair is compared after rounding to whole numbers, so 10.4 and "10" are equal while 10.6 and
     * "10" differ. A stored string that is not a number counts as 0.
     */
    private boolean compareTwoFloat(float[] f1, String[] f2) {
        boolean changed = false;
        if ((f1 != null ? f1.length : 0) != (f2 != null ? f2.length : 0)) {
            changed = true;
        }
        for (int i = 0; !changed && f1 != null && f2 != null && i < f1.length; i++) {
            int s2 = 0;
            try {
                s2 = Math.round(Float.valueOf(f2[i]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (Math.round(f1[i]) != s2) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    @Override
    public boolean onClickOK() {
        boolean changed = false;
        if (mSeekBar != null && mCondition != null) {
            String[] oldResult = {mCondition.getMinValue(), mCondition.getMaxValue()};
            float[] newResult = mSeekBar.getProgress().getProgressResult();
            // The values are stored as float text such as "25.0", and the bar is rebuilt from them
            // so its position matches the stored state.
            mCondition.setMinMaxValue("" + newResult[0], "" + newResult[1]);
            updateSeekBar(mCondition, false);
            // The values read from the bar before storing are compared with the strings the
            // condition held before.
            changed = compareTwoFloat(newResult, oldResult);
        }
        return changed;
    }

    @Override
    public void onDragging(float[] floats) {
        // do nothing
    }

    @Override
    public void onSeekValueChanged(float[] floats) {
        showResult(floats);
    }

    private void showResult(float[] floats) {
        // Expects exactly two values, and each is shown with its fraction dropped; for example,
        // 12.8 and 80.0 show as "12 - 80".
        if (mTvResult != null && floats != null && floats.length == 2) {
            mTvResult.setText((int)floats[0] + " - " + (int)floats[1]);
        }
    }
}
