/*
 * Puts TextView's relative padding getters and getCompoundDrawablesRelative, which need API 17, in
 * a separate class that EntTextViewCompat calls only through JbMr1Compat after its SDK check.
 */
package com.nd.ent.widget;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
class EntTextViewCompatJbMr1 {
    EntTextViewCompatJbMr1() {
    }

    static int getPaddingStart(@NonNull TextView textView) {
        return textView.getPaddingStart();
    }

    static int getPaddingEnd(@NonNull TextView textView) {
        return textView.getPaddingEnd();
    }

    static Drawable[] getCompoundDrawablesRelative(@NonNull TextView textView) {
        return textView.getCompoundDrawablesRelative();
    }
}
