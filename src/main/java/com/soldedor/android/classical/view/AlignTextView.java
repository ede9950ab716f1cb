/*
 * TextView that turns on inter-word justification in its constructor on Android O and later; on
 * older versions it lays out text as a plain TextView.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose lines are justified to both edges.
 */
public class AlignTextView extends TextView {
    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
