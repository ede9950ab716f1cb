/*
 * Vertical, centred layout built in code that holds an indeterminate progress spinner above the
 * loading text, styled from the app's string and colour resources, so no layout file is needed.
 */
package com.soldedor.android.classical.view.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldedor.android.classical.R;

/**
 * A spinning wheel with the loading text, shown while a screen loads.
 */
public class LoadingView extends LinearLayout {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation puts the text under the spinner, and CENTER gravity centres both in
        // the space the view gets.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.dict_loading_text);
        text.setTextColor(getResources().getColor(R.color.dict_loading_text_color));
        addView(text);
    }
}
