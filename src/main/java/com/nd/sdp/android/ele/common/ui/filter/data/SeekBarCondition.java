/*
 * Adapts the range condition to a slider: it keeps the min/max string pairs of
 * RangeFilterCondition, adds tick display settings and builds a SeekBarBlock. Apart from the input
 * type and filter type, its overrides only narrow return types so chained calls stay on
 * SeekBarCondition.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;

import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.android.ele.common.ui.filter.view.block.SeekBarBlock;
import com.nd.sdp.imapp.fix.Hack;

public class SeekBarCondition extends RangeFilterCondition {
    /**
     * These defaults differ from the ratio bar: tick marks are shown, there are five ticks and
     * auto adjust is on.
     */
    private boolean mTickMarksShow = true;
    private int mTickCount = 5;
    private boolean mAutoAjust = true;

    public SeekBarCondition(){
        // The parent leaves Float as the type. Switching to Integer here still means later value
        // setters strip spaces.
        setInputType(Integer.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SeekBarCondition setTickMarksShow(boolean isTickMarksShow){
        this.mTickMarksShow = isTickMarksShow;
        return this;
    }

    public boolean isTickMarksShow() {
        return mTickMarksShow;
    }

    public SeekBarCondition setTickCount(int tickCount){
        this.mTickCount = tickCount;
        return this;
    }

    public int getTickCount(){
        return mTickCount;
    }

    public SeekBarCondition setAutoAjust(boolean autoAjust){
        this.mAutoAjust = autoAjust;
        return this;
    }

    public boolean isAutoAjust() {
        return mAutoAjust;
    }

    @Override
    public SeekBarCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    @Override
    public SeekBarCondition setSubTitle(String subTitle) {
        super.setSubTitle(subTitle);
        return this;
    }

    @Override
    public SeekBarCondition setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public SeekBarCondition setMinMaxLimit(String min, String max) {
        super.setMinMaxLimit(min, max);
        return this;
    }

    @Override
    public SeekBarCondition setInputType(Class t) {
        super.setInputType(t);
        return this;
    }

    @Override
    public Class getInputType() {
        // String input is reported as Float, so callers of this method only see Integer or Float.
        // The stored type stays String, though, and trimSpace then skips stripping.
        return super.getInputType() == Integer.class ? Integer.class : Float.class;
    }

    @Override
    public SeekBarCondition setMinMaxValue(String min, String max) {
        super.setMinMaxValue(min, max);
        return this;
    }

    @Override
    public SeekBarCondition setMinMaxDefaultValue(String min, String max) {
        super.setMinMaxDefaultValue(min, max);
        return this;
    }

    @Override
    public int getFilterType() {
        return TYPE_NUM_RANGE_2;
    }

    @Override
    public IBlock onCreateView(Context context) {
        return new SeekBarBlock(context);
    }
}
