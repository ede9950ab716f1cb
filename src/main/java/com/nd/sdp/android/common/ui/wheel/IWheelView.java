package com.nd.sdp.android.common.ui.wheel;

import com.nd.sdp.android.common.ui.wheel.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * A wheel of items that scrolls to a centre row, optionally looping.
 */
public interface IWheelView<T> {

    void setLoop(boolean loop);

    /** The number of rows shown, odd. */
    void setWheelSize(int wheelSize);

    void setSelection(int selection);

    void setWheelAdapter(BaseWheelAdapter<T> adapter);

    void setWheelData(List<T> list);
}
