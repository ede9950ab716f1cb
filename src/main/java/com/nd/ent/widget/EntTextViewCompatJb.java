/*
 * Keeps the TextView.setPaddingRelative call in its own class, marked for API 16, so the outer
 * compat class reaches it only through JbCompat.
 */
package com.nd.ent.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class EntTextViewCompatJb {
    EntTextViewCompatJb() {
    }

    static void setPaddingRelative(@NonNull TextView textView, int start, int top, int end, int bottom) {
        textView.setPaddingRelative(start, top, end, bottom);
    }
}
