package com.nd.sdp.android.common.ui.wheel;

/**
 * A row of a wheel, whose text the wheel colours, sizes and bolds by its distance from the centre.
 */
public interface IWheelItemView {

    int getCurrentTextColor();

    void setTextColor(int color);

    void setTextSize(int unit, float size);

    void setFakeBoldText(boolean fakeBoldText);
}
