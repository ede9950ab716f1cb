/*
 * Shows a list of strings on the wheel by writing each item into the NdWheelItemView that the base
 * adapter creates or reuses. Each item is written as content with an empty help string.
 */
package com.nd.sdp.android.common.ui.wheel.adapter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.android.common.ui.wheel.NdWheelItemView;
import com.nd.sdp.imapp.fix.Hack;

public class ArrayWheelAdapter extends BaseWheelAdapter<String> {
    public ArrayWheelAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * item is null when the list is empty, because getItem returns null in that case.
     */
    protected void bindData(View view, String item) {
        NdWheelItemView wheelItem = (NdWheelItemView)view;
        if(wheelItem != null) {
            wheelItem.setContent(item);
        }

    }
}
