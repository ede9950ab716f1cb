/*
 * Displays a DisplayModel's text in a plain TextView row. It reports nothing back to Feedback, and
 * reset blanks the text so a recycled row starts empty.
 */
package com.nd.android.sdp.userfeedback.ui.adapter.viewholder;

import android.widget.TextView;

import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.sdp.imapp.fix.Hack;

public class VHTitle extends VH {
    private final TextView mItemView;

    public VHTitle(TextView itemView) {
        super(itemView);
        mItemView = itemView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void reset() {
        mItemView.setText("");
    }

    @Override
    public void setData(DisplayModel pDisplayModel) {
        mItemView.setText(pDisplayModel.getText());
    }
}
