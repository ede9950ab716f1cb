package com.nd.sdp.android.common.ui.wheel.listener;

import com.nd.sdp.android.common.ui.wheel.IWheelItemView;

/**
 * Told of each visible row as the wheel redraws it, and whether it is the centre row.
 */
public interface OnWheelItemListener {
    void onItemSelected(IWheelItemView itemView, boolean isSelected);
}
