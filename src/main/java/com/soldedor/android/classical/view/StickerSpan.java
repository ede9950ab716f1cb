package com.soldedor.android.classical.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in text drawn shifted down by a given offset, so that it lines up with the letters.
 */
public class StickerSpan extends ImageSpan {
    private final float mOffset;

    public StickerSpan(Drawable drawable, int verticalAlignment, float offset) {
        super(drawable, verticalAlignment);
        mOffset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(0, mOffset);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }
}
