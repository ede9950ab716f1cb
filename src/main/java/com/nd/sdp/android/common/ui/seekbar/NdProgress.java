/*
 * Holds one or two seek-bar progress values along with a min/max limit and flags for dragging,
 * animation, tick marks and rounding. Values arrive through setValue or setValueByString, move
 * through updateValueByMoveAction during a drag, and can be snapped to tick marks by
 * updateValueWithClosestTickMark. The stored values stay raw; getProgressRange sorts and clamps
 * them on each read, and getProgressResult also rounds them. setDragging(true) must come before
 * the move actions, because the first move after it only records which side is being dragged.
 */
package com.nd.sdp.android.common.ui.seekbar;

import android.text.TextUtils;

import com.nd.sdp.android.common.ui.util.CmnMathUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * IUT的变量属性类
 * <br>
 * Variable Properties class of the iut
 */
public class NdProgress {

    /**
     * Splits strings such as "20,80" in setValueByString.
     */
    public final static String SEPERATOR = ",";

    /**
     * Caps how many entries the setters keep, so a third value and beyond are dropped.
     */
    public final int SIZE = 2;

    //LIST_FINAL
    private final List<Float> mValues = new ArrayList<>(2);
    //DEFAULT=0
    private float mMinLimit = 0;
    //DEFAULT=100
    private float mMaxLimit = 100;
    private float mMarks[];

    /**
     * Side of the sorted range (0 lower, 1 upper) closest to the first move of a drag;
     * getDragIngSide returns it.
     */
    private int mFakeIndex = 1;
    /**
     * Index into mValues that later moves overwrite; it can differ from mFakeIndex when the values
     * are stored in descending order.
     */
    private int mRealIndex = 1;
    private boolean mIsDragging;
    private boolean mIsAnimating;
    /**
     * Armed by setDragging(true) and cleared by the next two-value move action.
     */
    private boolean mNeedRecordDragingSide;

    //DEFAULT=FALSE
    private boolean mIsTickMarkFloat = false;

    /**
     * When false, getProgressResult rounds both ends to whole numbers.
     */
    private boolean mIsResultFloat = false;

    //DEFAULT=TRUE
    private boolean mTickMarkShow = true;

    private boolean mAdjustAuto = false;

    public NdProgress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null string clears every value. An entry that fails to parse is skipped after its trace is
     * printed, so "a,30" keeps only 30, in slot 0.
     */
    public synchronized NdProgress setValueByString(String progress) {
        String[] ps = null;
        if (progress != null) {
            ps = TextUtils.split(progress, SEPERATOR);
        }
        mValues.clear();
        for (int i = 0; i < SIZE && ps != null && ps.length > i; i++) {
            try {
                mValues.add(Float.valueOf(ps[i]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * A null or empty argument leaves no values.
     */
    public synchronized NdProgress setValue(float... progresses) {
        mValues.clear();
        for (int i = 0; i < SIZE && progresses != null && progresses.length > i; i++) {
            float progress = progresses[i];
            mValues.add(new Float(progress));
        }
        return this;
    }

    /**
     * This does nothing unless isAdjustAuto holds. Each stored value is replaced by
     * CmnMathUtil.binarySearch over the whole marks array; null marks pass a length of 0.
     */
    public NdProgress updateValueWithClosestTickMark(float[] marks) {
        if (isAdjustAuto()) {
            if (marks != null && marks.length > 0) {
                mMarks = marks;
            }
            if (mValues.size() > 0) {
                mValues.set(0, CmnMathUtil.binarySearch(marks, mValues.get(0), 0, marks != null ? marks.length : 0));
            }
            if (mValues.size() > 1) {
                mValues.set(1, CmnMathUtil.binarySearch(marks, mValues.get(1), 0, marks != null ? marks.length : 0));
            }
        }
        return this;
    }

    public NdProgress updateValueByMoveAction(float progress) {
        // With at most one value, each move sets or adds that value directly.
        if (getLength() == 1) {
            if (mValues.isEmpty()) {
                mValues.add(progress);
            } else {
                mValues.set(0, progress);
            }
        } else if (getLength() >= 2) {
            float range[] = getProgressRange();
            // The first move only records the sides and changes no value. Example: values [80,20]
            // give range [20,80], and a touch at 75 sets fake side 1 (5 against 55) and real index
            // 0 (|80-75| = 5), so later moves write mValues[0].
            if (mNeedRecordDragingSide) {
                mNeedRecordDragingSide = false;
                //1.first calculate fake touch side
                float distanceLeft = Math.abs(range[0] - progress);
                float distanceRight = Math.abs(range[1] - progress);
                //2.second calculate real touch side
                float distanceReal0 = Math.abs(mValues.get(0) - progress);
                float distanceReal1 = Math.abs(mValues.get(1) - progress);
                //3.third set fake side, map real side
                mFakeIndex = distanceLeft < distanceRight ? 0 : 1;
                mRealIndex = distanceReal0 < distanceReal1 ? 0 : 1;
            } else {
                mValues.set(mRealIndex, progress);
            }
        }
        return this;
    }

    public float getClosestMarkValue(float[] marks, float progress) {
        return CmnMathUtil.binarySearch(marks, progress, 0, marks != null ? marks.length : 0);
    }

    /**
     * Reversed arguments are swapped: setLimit(100, 0) gives 0..100. Stored values are not
     * re-clamped here, because clamping happens at read time.
     */
    public NdProgress setLimit(float minLimit, float maxLimit) {
        mMinLimit = Math.min(minLimit, maxLimit);
        mMaxLimit = Math.max(minLimit, maxLimit);
        return this;
    }

    public float getMinLimit() {
        return this.mMinLimit;
    }

    public float getMaxLimit() {
        return this.mMaxLimit;
    }

    /**
     * getProgressRange returns a fresh array, so rounding (12.5 to 13) leaves the stored values
     * untouched.
     */
    public float[] getProgressResult() {
        float[] result = getProgressRange();
        if (!mIsResultFloat) {
            result[0] = Math.round(result[0]);
            result[1] = Math.round(result[1]);
        }
        return result;
    }

    /**
     * Two values are sorted and clamped, one value becomes [min, clamped value], and no values
     * give [min, min]. Example: limits 0..100 and values [120,30] yield [30,100].
     */
    public float[] getProgressRange() {
        float[] result;
        if (mValues.size() > 1) {
            float tempProgressL = getProperValue(Math.min(mValues.get(0), mValues.get(1)));
            float tempProgressR = getProperValue(Math.max(mValues.get(0), mValues.get(1)));
            result = new float[]{tempProgressL, tempProgressR};
        } else if (mValues.size() > 0) {
            result = new float[]{getMinLimit(), getProperValue(mValues.get(0))};
        } else {
            result = new float[]{getMinLimit(), getMinLimit(),};
        }
        return result;
    }

    public int getLength() {
        // Reports 1 even when no value is stored.
        return mValues.size() > 1 ? SIZE : 1;
    }

    public int getCloseSide(float progress) {
        float range[] = getProgressRange();
        // A point equally far from both ends counts as side 1.
        return Math.abs(range[0] - progress) < Math.abs(range[1] - progress) ? 0 : 1;
    }

    public int getDragIngSide() {
        return mFakeIndex;
    }

    private float getProperValue(float temp) {
        return Math.min(Math.max(temp, getMinLimit()), getMaxLimit());
    }

    /**
     * Only the limits and values carry over, with null entries written as 0. The copy keeps the
     * default flags for dragging, rounding, tick marks and auto adjust.
     */
    public NdProgress copy() {
        float[] vs = new float[this.mValues.size()];
        for (int i = 0; i < this.mValues.size(); i++) {
            if (this.mValues.get(i) != null) {
                vs[i] = this.mValues.get(i);
            } else {
                vs[i] = 0f;
            }
        }
        return new NdProgress().setLimit(getMinLimit(), getMaxLimit())
                .setValue(vs);
    }

    @Override
    public boolean equals(Object c) {
        if (c instanceof NdProgress) {
            float[] result = getProgressRange(), result2 = ((NdProgress) c).getProgressRange();
            int len = result != null ? result.length : 0, len2 = result2 != null ? result2.length : 0;
            if (len == len2) {
                for (int i = 0; i < len; i++) {
                    if (result[i] != result2[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    public void setDragging(boolean isDragging) {
        // Passing false does not disarm a pending side recording.
        if (isDragging) {
            mNeedRecordDragingSide = true;
        }
        this.mIsDragging = isDragging;
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    public void setAnimating(boolean isAnimating) {
        this.mIsAnimating = isAnimating;
    }

    public NdProgress setTickMarkFloat(boolean tickMarkFloat) {
        this.mIsTickMarkFloat = tickMarkFloat;
        return this;
    }

    public NdProgress setResultFloat(boolean resultFloat) {
        this.mIsResultFloat = resultFloat;
        return this;
    }

    public boolean isTickMarkFloat() {
        return mIsTickMarkFloat;
    }

    public boolean isAdjustAuto() {
        // Auto adjust takes effect only while tick marks are shown.
        return isTickMarkShow() && mAdjustAuto;
    }

    public void setAdjustAuto(boolean adjustAuto) {
        this.mAdjustAuto = adjustAuto;
    }

    public boolean isTickMarkShow() {
        return mTickMarkShow;
    }

    public void setTickMarkShow(boolean tickMarkShow) {
        this.mTickMarkShow = tickMarkShow;
    }
}
