/*
 * Wraps TextView.getPaddingStart and getPaddingEnd in a class marked for API 17;
 * SingleTextViewCompat calls it only when SDK_INT is at least Jelly Bean MR1.
 */
package com.nd.sdp.userinfoview.single.internal.widget;

import android.annotation.TargetApi;
import android.support.annotation.NonNull;
import android.widget.TextView;

@TargetApi(17)
public class SingleTextViewCompatJbMr1 {
    public SingleTextViewCompatJbMr1() {}

    public static int getPaddingStart(@NonNull TextView v) {
        return v.getPaddingStart();
    }

    public static int getPaddingEnd(@NonNull TextView v) {
        return v.getPaddingEnd();
    }
}
