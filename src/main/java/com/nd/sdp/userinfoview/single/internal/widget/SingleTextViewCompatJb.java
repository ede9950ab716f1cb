/*
 * Wraps TextView.setPaddingRelative in a class marked for API 16, so the version check in
 * SingleTextViewCompat decides when it runs.
 */
package com.nd.sdp.userinfoview.single.internal.widget;

import android.annotation.TargetApi;
import android.support.annotation.NonNull;
import android.widget.TextView;

@TargetApi(16)
public class SingleTextViewCompatJb {
    public SingleTextViewCompatJb() {}

    public static void setPaddingRelative(@NonNull TextView v, int start, int top, int end, int bottom) {
        v.setPaddingRelative(start, top, end, bottom);
    }
}
