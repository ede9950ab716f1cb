/*
 * Holds a range filter as strings: a current min/max pair, a default pair that reset restores,
 * optional limits and hints, and an input type that decides whether spaces are stripped. Each pair
 * setter passes both values through trimSpace and then hands them to MathUtil.sortPrice, taking
 * the first entry afterwards as min and the second as max. getResult wraps the current pair in a
 * SingleFilterResult under the condition's key, and onCreateView supplies a RangeFilterBlock to
 * show it. Trimming reads mInputType at call time, so setInputType must come before the value
 * setters for its rule to apply.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.android.ele.common.ui.filter.view.block.RangeFilterBlock;
import com.nd.sdp.android.ele.common.ui.util.MathUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class RangeFilterCondition extends AbsFilterCondition {

    /**
     * Only Float, Integer or String is ever stored here; String turns off space stripping in
     * trimSpace.
     */
    private Class mInputType = Float.class;
    private String mMinHint;
    private String mMaxHint;
    private String mMinDefaultValue;
    private String mMaxDefaultValue;
    private String mMinValue;
    private String mMaxValue;
    private String mMinLimit;
    private String mMaxLimit;

    public RangeFilterCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RangeFilterCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    @Override
    public RangeFilterCondition setSubTitle(String subTitle) {
        super.setSubTitle(subTitle);
        return this;
    }

    /**
     * Trimmed and ordered the same way as setMinMaxValue; reset copies this pair back into the
     * current pair.
     */
    public RangeFilterCondition setMinMaxDefaultValue(String min, String max) {

        List<String> prices = new ArrayList<String>(2);
        prices.add(trimSpace(min));
        prices.add(trimSpace(max));
        MathUtil.sortPrice(prices);

        this.mMinDefaultValue = prices.get(0);
        this.mMaxDefaultValue = prices.get(1);
        return this;
    }

    public RangeFilterCondition setMinMaxValue(String min, String max) {

        List<String> prices = new ArrayList<String>(2);
        prices.add(trimSpace(min));
        prices.add(trimSpace(max));
        MathUtil.sortPrice(prices);

        this.mMinValue = prices.get(0);
        this.mMaxValue = prices.get(1);
        return this;
    }

    public String getMinValue() {
        return mMinValue;
    }

    public String getMaxValue() {
        return mMaxValue;
    }

    public String getMinDefaultValue() {
        return mMinDefaultValue;
    }

    public String getMaxDefaultValue() {
        return mMaxDefaultValue;
    }

    public RangeFilterCondition setMinMaxLimit(String min, String max) {

        List<String> minMaxValue = new ArrayList<String>(2);
        minMaxValue.add(trimSpace(min));
        minMaxValue.add(trimSpace(max));
        MathUtil.sortPrice(minMaxValue);

        this.mMinLimit = minMaxValue.get(0);
        this.mMaxLimit = minMaxValue.get(1);
        return this;
    }

    public String getMinLimit() {
        return mMinLimit;
    }

    /**
     * Unlike setMinMaxLimit, this only trims and stores the max, with no ordering against
     * mMinLimit.
     */
    public RangeFilterCondition setMaxLimit(String max) {
        this.mMaxLimit = trimSpace(max);
        return this;
    }

    public String getMaxLimit() {
        return mMaxLimit;
    }

    /**
     * 设置最大最小值类型
     * @param t  Float.class，Integer.class，String.class
     */
    public RangeFilterCondition setInputType(Class t) {
        // Any other class, including null, falls back to Float.class instead of failing.
        if (t == Float.class || t == Integer.class || t == String.class) {
            this.mInputType = t;
        } else {
            mInputType = Float.class;
        }
        return this;
    }

    public Class getInputType() {
        return this.mInputType;
    }

    @Override
    public SingleFilterResult getResult() {
        SingleFilterResult result = null;
        // Null comes back only when both ends are empty. If only one end is set, the list still
        // holds the other, possibly null or empty, entry in its slot.
        if (!TextUtils.isEmpty(getMinValue()) || !TextUtils.isEmpty(getMaxValue())) {
            List<String> list = new ArrayList<String>(2);
            list.add(getMinValue());
            list.add(getMaxValue());
            MathUtil.sortPrice(list);
            result = new SingleFilterResult(getKey(), list);
        }
        return result;
    }

    @Override
    public int getFilterType() {
        return TYPE_NUM_RANGE_1;
    }

    @Override
    public IBlock onCreateView(Context context) {
        return new RangeFilterBlock(context);
    }

    public String getMinHint() {
        return mMinHint;
    }

    public RangeFilterCondition setMinHint(String minHint) {
        this.mMinHint = minHint;
        return this;
    }

    public String getMaxHint() {
        return mMaxHint;
    }

    public RangeFilterCondition setMaxHint(String maxHint) {
        this.mMaxHint = maxHint;
        return this;
    }

    @Override
    public boolean reset() {

        boolean isChanged;
        // Reference equality first covers both-null and the same string; otherwise the two
        // null-guarded equals checks mark a difference. For example, min "10" with default "0"
        // sets isChanged to true, and the max pair is then not compared.
        if (mMinValue == mMinDefaultValue) {
            isChanged = false;
        } else if ((mMinValue == null || !mMinValue.equals(mMinDefaultValue))
                && (mMinDefaultValue == null || !mMinDefaultValue.equals(mMinValue))) {
            isChanged = true;
        } else {
            isChanged = false;
        }

        if (!isChanged) {
            if (mMaxValue == mMaxDefaultValue) {
                isChanged = false;
            } else if ((mMaxValue == null || !mMaxValue.equals(mMaxDefaultValue))
                    && (mMaxDefaultValue == null || !mMaxDefaultValue.equals(mMaxValue))) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        }
        // This runs whatever isChanged says, so the defaults are reapplied through trimming and
        // ordering even when nothing differed.
        setMinMaxValue(mMinDefaultValue, mMaxDefaultValue);
        return isChanged;
    }

    private String trimSpace(String text) {
        // Only literal space characters are removed. With String input the text is kept as given,
        // and null passes through unchanged.
        if (mInputType == String.class) {
            return text;
        } else {
            return text == null ? text : text.replace(" ", "");
        }
    }


}
