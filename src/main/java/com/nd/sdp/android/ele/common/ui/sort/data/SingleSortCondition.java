/*
 * Holds one sort option as a chainable bean: each setter returns this, so an option can be built
 * in one expression. getResult reports the value only while the option is chosen. Sort views read
 * isChecked, isSwitch and isSwitchUp to draw the option, and change those flags on clicks.
 */
package com.nd.sdp.android.ele.common.ui.sort.data;

import com.nd.sdp.android.ele.common.ui.common.AbsCondition;

/**
 * One sort option: its text and value, whether it is chosen, and for a switch option whether it
 * sorts up or down.
 */
public class SingleSortCondition extends AbsCondition {

    private String mText;
    private String mTitle;
    private String mValue;
    private boolean mSwitch;
    /**
     * Starts true, so a switch option chosen for the first time sorts up. SingleSortView flips it
     * on each later click while the option stays chosen.
     */
    private boolean mSwitchUp = true;
    private boolean mChecked;

    /**
     * Overridden only to narrow the return type, so the key can be set in the same chain as the
     * other setters.
     */
    @Override
    public SingleSortCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    public String getText() {
        return mText;
    }

    public SingleSortCondition setText(String text) {
        mText = text;
        return this;
    }

    public SingleSortCondition setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getValue() {
        return mValue;
    }

    public SingleSortCondition setValue(String value) {
        mValue = value;
        return this;
    }

    public boolean isSwitch() {
        return mSwitch;
    }

    public SingleSortCondition setSwitch(boolean isSwitch) {
        mSwitch = isSwitch;
        return this;
    }

    public boolean isSwitchUp() {
        return mSwitchUp;
    }

    public SingleSortCondition setSwitchUp(boolean switchUp) {
        mSwitchUp = switchUp;
        return this;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public SingleSortCondition setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    /** The value of a chosen option, or null. */
    @Override
    public String getResult() {
        return mChecked ? mValue : null;
    }
}
