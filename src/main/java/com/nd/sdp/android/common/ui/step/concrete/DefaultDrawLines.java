/*
 * Draws each line rectangle as one horizontal stroke through its vertical centre. The stroke is
 * inset at both ends by DISTANCE_TO_POINT_CENTER, so it stops short of the nodes whose centres
 * bound the rectangle. The shared Paint is reconfigured for every item, and onStart and onEnd do
 * nothing.
 */
package com.nd.sdp.android.common.ui.step.concrete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.step.base.IDrawLines;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 绘制线的默认实现。
 */

public class DefaultDrawLines implements IDrawLines {
    public int DISTANCE_TO_POINT_CENTER = 42;
    /**
     * When true, the stroke is dithered and also drawn dashed.
     */
    private boolean mIsDither;//是否使用虚线
    private int mHeight = 2; //线高
    protected Paint mPaint = new Paint();

    public DefaultDrawLines(Context context) {
        if(context != null) {
            DISTANCE_TO_POINT_CENTER = ResourceUtils.dpToPx(context, 21);
            mHeight = ResourceUtils.dpToPx(context, 1);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDistanceToPointCenter() {
        return DISTANCE_TO_POINT_CENTER;
    }

    public DefaultDrawLines setDistanceToPointCenter(int px) {
        DISTANCE_TO_POINT_CENTER = px;
        return this;
    }

    @Override
    public void onStart(Canvas c, List<Rect> lines) {

    }

    @Override
    public void onDrawItem(Canvas c, Context context, int stroke, int index, Rect itemRect) {
        if(itemRect != null) {
            mPaint.setColor(stroke);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mHeight);
            mPaint.setDither(mIsDither);
            // Dashes are 4 px drawn and 4 px gap, starting 1 px into the pattern; null restores a
            // solid stroke on the shared Paint for the next item.
            mPaint.setPathEffect(mIsDither ? new DashPathEffect(new float[]{4, 4, 4, 4}, 1) : null);
            Path path = new Path();

            // A 21 dp inset on a 32 dp node starts the stroke 5 dp past the node's edge; the
            // default 42 px on 64 px nodes leaves 10 px.
            path.moveTo(itemRect.left + DISTANCE_TO_POINT_CENTER, itemRect.centerY());
            path.lineTo(itemRect.right - DISTANCE_TO_POINT_CENTER, itemRect.centerY());
            c.drawPath(path, mPaint);
        }
    }

    @Override
    public void onEnd(Canvas c, List<Rect> lines) {

    }

    public boolean isDither() {
        return mIsDither;
    }

    public DefaultDrawLines setDither(boolean dither) {
        mIsDither = dither;
        return this;
    }

    public DefaultDrawLines setHeight(int h){
        mHeight = h;
        return this;
    }
}
