package com.nd.sdp.uc.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that hands the click to a view listener and keeps the colour of the span set
 * beside it (no link underline).
 */
public class CustomClickableSpan extends ClickableSpan {

    private final View.OnClickListener mListener;

    public CustomClickableSpan(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
