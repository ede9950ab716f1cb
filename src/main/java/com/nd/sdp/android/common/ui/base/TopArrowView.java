/*
 * Draws a filled triangle pointing up. Its tip sits at the top centre and its base runs along the
 * whole bottom edge. The paint starts white and setColor can change it.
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

public class TopArrowView extends View {
    private final Paint mPaint = new Paint();

    public TopArrowView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TopArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1f);
    }

    public void setColor(@ColorInt int color){
        mPaint.setColor(color);
        // Asks for another onDraw so the triangle is painted in the new color.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int W = getWidth();
        final int H = getHeight();
        Path mPath = new Path();
        // For a 20x10 view the points are (10,0), (20,10) and (0,10). With a width of 21 the tip
        // lands at 10.5, because of the float division.
        mPath.moveTo(W/2f, 0);
        mPath.lineTo(W, H);
        mPath.lineTo(0, H);
        mPath.close();
        // The path is rebuilt from the current size on each draw, so a resize needs no stored
        // state.
        canvas.drawPath(mPath, mPaint);
    }
}
