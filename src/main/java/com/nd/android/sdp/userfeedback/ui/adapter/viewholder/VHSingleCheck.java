/*
 * Makes the options of one group mutually exclusive. Each holder registers with Feedback.instance
 * as a choice listener. When another option with the same item symbol but different text is
 * checked, a checked holder unchecks itself, clears its model and reports onInput false. Clicks
 * themselves are handled by VHMultiCheck.
 */
package com.nd.android.sdp.userfeedback.ui.adapter.viewholder;

import android.widget.CheckedTextView;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.sdp.imapp.fix.Hack;

public class VHSingleCheck extends VHMultiCheck implements Feedback.ChoiceListener {

    public VHSingleCheck(CheckedTextView pCheckedTextView) {
        super(pCheckedTextView);
        Feedback.instance.addChoiceListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onChoice(DisplayModel pDisplayModel, boolean choice) {
        // The symbol identifies the group, and differing text skips the row that was clicked,
        // which also receives its own onChoice. Example: options A and B share symbol X; checking
        // B sends onChoice(B, true), and A matches the symbol, differs in text and, if checked,
        // unchecks.
        if(isDisplayModelValid(pDisplayModel) && isDisplayModelValid(mDisplayModel)
                && pDisplayModel.getItem().getSymbol().equals(mDisplayModel.getItem().getSymbol())
                && !pDisplayModel.getText().equals(mDisplayModel.getText())) {
            // Only a new check clears the other rows; an uncheck elsewhere leaves this row's state
            // alone.
            if(choice && mCheckedTextView.isChecked()) {
                mCheckedTextView.setChecked(false);
                mDisplayModel.setIsChecked(false);
                Feedback.instance.onInput(mDisplayModel, false);
            }
        }
    }

    private boolean isDisplayModelValid(DisplayModel displayModel) {
        if(displayModel != null && displayModel.getItem() != null) {
            return true;
        }
        return false;
    }

}
