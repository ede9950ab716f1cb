/*
 * Draws a filled triangle pointing down. Its base runs along the whole top edge and its tip sits
 * at the bottom centre. The paint starts white and setColor can change it.
 */
package com.nd.sdp.android.common.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class BottomArrowView extends View {
    private final Paint mPaint = new Paint();

    public BottomArrowView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BottomArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1f);
    }

    public void setColor(@ColorInt int color) {
        mPaint.setColor(color);
        // invalidate asks for another onDraw, so the new color shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int W = getWidth();
        final int H = getHeight();
        Path mPath = new Path();
        mPath.moveTo(0, 0);
        mPath.lineTo(W, 0);
        // The tip is at the horizontal centre of the bottom edge. For a 20x10 view the points are
        // (0,0), (20,0) and (10,10). Dividing by 2f keeps the half pixel for odd widths.
        mPath.lineTo(W / 2f, H);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
