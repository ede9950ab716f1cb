package com.nd.sdp.android.common.ui.timepicker.autofittextview;

import android.widget.TextView;

import me.grantland.widget.AutofitHelper;

/**
 * Shrinks a text view's text until it fits the view's width, as it changes: the served
 * autofittextview library's AutofitHelper does the work.
 */
public final class CommonUIAutoFitHelper {

    private CommonUIAutoFitHelper() {
    }

    public static AutofitHelper create(TextView view) {
        return AutofitHelper.create(view);
    }
}
