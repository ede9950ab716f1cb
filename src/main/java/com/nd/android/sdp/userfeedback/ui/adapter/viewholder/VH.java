/*
 * Base holder for the feedback list rows: each subclass shows one DisplayModel in its view through
 * setData, and reset clears that view so a recycled holder keeps no old state.
 */
package com.nd.android.sdp.userfeedback.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.sdp.imapp.fix.Hack;

public abstract class VH extends RecyclerView.ViewHolder {

    public VH(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void setData(DisplayModel pDisplayModel);
    public abstract void reset();
}
