/*
 * ImageSpan with an extra font-centre alignment: in that mode the drawable is centred on the
 * middle of the paint's ascent and descent, and any other mode is drawn by ImageSpan.
 */
package com.soldedor.android.classical.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in text that can sit centred on the font's height ({@link #ALIGN_FONTCENTER}).
 */
public class CenterAlignImageSpan extends ImageSpan {
    public static final int ALIGN_FONTCENTER = 2;

    public CenterAlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so (descent + ascent) / 2 is the offset from baseline y to the
        // text's middle: ascent -20, descent 6 and image height 16 give a top of y - 7 - 8 = y -
        // 15.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
