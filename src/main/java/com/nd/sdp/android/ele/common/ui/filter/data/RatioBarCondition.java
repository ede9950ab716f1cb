/*
 * Describes a split bar: one value runs from zero to a maximum and the remainder goes to the other
 * side, with titles and format strings for each side. The setters return this for chaining and
 * store settings for the RatioBarBlock built in onCreateView. getResult reports the left value and
 * the remainder under the condition's key. Ticks come either from an even tick count or from
 * caller-supplied values and texts, and setting a count discards the custom lists.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;

import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.android.ele.common.ui.filter.view.block.RatioBarBlock;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class RatioBarCondition extends AbsFilterCondition {
    /**
     * Both defaults render an int followed by a percent sign, so 50 becomes "50%".
     */
    private final String DEFAULT_RESULT_TEXT_FORMAT = "%d%%";
    private final String DEFAULT_INDICATOR_TEXT_FORMAT = "%d%%";

    private boolean mTickMarksShow = false;
    private int mTickCount;
    private boolean mAutoAjust = false;
    private List<Integer> mDiyTickValues;
    private List<String> mDiyTickTexts;
    /**
     * Starts halfway on a maximum of 100. Values are stored as given, so current 120 with max 100
     * makes the right side report -20.
     */
    private int mCurrentValue = 50;
    private int mMaxValue = 100;
    /**
     * Stays -1 until setDefaultValue is called.
     */
    private int mDefaultValue = -1;
    private String mResultLeftTextFormat = DEFAULT_RESULT_TEXT_FORMAT;
    private String mResultRightTextFormat = DEFAULT_RESULT_TEXT_FORMAT;
    private String mIndicatorLeftTextFormat = DEFAULT_INDICATOR_TEXT_FORMAT;
    private String mIndicatorRightTextFormat = DEFAULT_INDICATOR_TEXT_FORMAT;
    private String mTitleLeft;
    private String mTitleRight;
    /**
     * False by default, so getResult returns plain numbers unless
     * setUseStringFormatWhenReturnResult(true) is called.
     */
    private boolean mFormatReturnResult;

    public RatioBarCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RatioBarCondition setCurrentValue(int currentValue){
        this.mCurrentValue = currentValue;
        return this;
    }

    public int getCurrentValue(){
        return mCurrentValue;
    }

    public RatioBarCondition setDefaultValue(int defaultValue) {
        this.mDefaultValue = defaultValue;
        return this;
    }

    public int getDefaultValue() {
        return mDefaultValue;
    }

    public RatioBarCondition setMaxValue(int maxValue){
        this.mMaxValue = maxValue;
        return this;
    }

    public int getMaxValue(){
        return mMaxValue;
    }

    public RatioBarCondition setTickMarksShow(boolean isTickMarksShow){
        this.mTickMarksShow = isTickMarksShow;
        return this;
    }

    public boolean isTickMarksShow() {
        return mTickMarksShow;
    }

    public RatioBarCondition setTickCount(int tickCount){
        this.mTickCount = tickCount;// 等分的份数
        // Clearing the custom lists makes the even division the active tick source after this
        // call.
        this.mDiyTickValues = null;
        this.mDiyTickTexts = null;
        return this;
    }

    /**
     * 自定义刻度及刻度文本
     */
    public RatioBarCondition setDiyTicks(List<Integer> tickValues, List<String> tickTexts) {

        // The lists are kept as the passed references, and mTickCount keeps its old value.
        this.mDiyTickValues = tickValues;
        this.mDiyTickTexts = tickTexts;
        return this;
    }

    public List<Integer> getDiyTickValues() {
        return mDiyTickValues;
    }

    public List<String> getDiyTickTexts() {
        return mDiyTickTexts;
    }

    public int getTickCount(){
        return mTickCount;
    }

    public RatioBarCondition setAutoAjust(boolean autoAjust){
        this.mAutoAjust = autoAjust;
        return this;
    }

    public boolean isAutoAjust() {
        return mAutoAjust;
    }

    @Override
    public RatioBarCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    @Override
    public RatioBarCondition setSubTitle(String subTitle) {
        super.setSubTitle(subTitle);
        return this;
    }

    public RatioBarCondition setTitleLeft(String title) {
        this.mTitleLeft = title;
        return this;
    }

    public String getTitleLeft() {
        return this.mTitleLeft;
    }
    public RatioBarCondition setTitleRight(String title) {
        this.mTitleRight = title;
        return this;
    }

    public String getTitleRight() {
        return this.mTitleRight;
    }
    public RatioBarCondition setResultLeftTextFormat(String format){
        this.mResultLeftTextFormat = format;
        return this;
    }

    public String getResultLeftTextFormat(){
        return mResultLeftTextFormat;
    }

    public RatioBarCondition setResultRightTextFormat(String format){
        this.mResultRightTextFormat = format;
        return this;
    }

    public String getResultRightTextFormat(){
        return mResultRightTextFormat;
    }

    public RatioBarCondition setIndicatorLeftTextFormat(String format){
        this.mIndicatorLeftTextFormat = format;
        return this;
    }

    public String getIndicatorLeftTextFormat(){
        return mIndicatorLeftTextFormat;
    }

    public RatioBarCondition setIndicatorRightTextFormat(String format){
        this.mIndicatorRightTextFormat = format;
        return this;
    }

    public String getIndicatorRightTextFormat(){
        return mIndicatorRightTextFormat;
    }

    @Override
    public RatioBarCondition setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public SingleFilterResult getResult() {

        List<String> resultList = new ArrayList<>(2);
        if(isUseStringFormatWhenReturnResult()){
            // Each format must accept one int argument, or String.format throws an
            // IllegalFormatException. For example, current 30 and max 100 with the default formats
            // give "30%" and "70%".
            resultList.add(String.format(getResultLeftTextFormat(), getCurrentValue()));
            resultList.add(String.format(getResultRightTextFormat(), getMaxValue() - getCurrentValue()));
        }else{
            // Without formatting, the same example gives "30" and "70".
            resultList.add(String.valueOf(getCurrentValue()));
            resultList.add(String.valueOf(getMaxValue() - getCurrentValue()));
        }

        return new SingleFilterResult(getKey(), resultList);
    }

    public RatioBarCondition setUseStringFormatWhenReturnResult(boolean useStringFormatWhenReturnResult){
        mFormatReturnResult = useStringFormatWhenReturnResult;
        return this;
    }

    public boolean isUseStringFormatWhenReturnResult(){
        return mFormatReturnResult;
    }

    @Override
    public int getFilterType() {
        return TYPE_RATIO;
    }

    @Override
    public IBlock onCreateView(Context context) {
        return new RatioBarBlock(context);
    }
}
