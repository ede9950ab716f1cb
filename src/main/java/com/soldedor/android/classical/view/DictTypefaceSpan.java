/*
 * Span that sets a typeface on the paint both when text is measured and when it is drawn, so
 * measured widths match the glyphs shown.
 */
package com.soldedor.android.classical.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets a typeface (one of the dictionary's fonts) on a stretch of text.
 */
public class DictTypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public DictTypefaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        // A null typeface leaves the paint's font unchanged.
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
    }
}
