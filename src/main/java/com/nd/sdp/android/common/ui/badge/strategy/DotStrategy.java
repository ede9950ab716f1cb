/*
 * Badge style that draws only a small filled circle with no text, shown when the last number set
 * was positive or the last text set was non-blank.
 */
package com.nd.sdp.android.common.ui.badge.strategy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 只有一个小点的角标
 *
 */
public class DotStrategy extends AbsCommonStrategy {
    private final RectF RECT_DOT = new RectF();
    private boolean mDrawOrNot;

    public DotStrategy(Context context) {
        // A 6dp square, or 12 pixels when no Context is given, so onDraw's radius of half the
        // height draws a circle.
        RECT_DOT.right = null == context ? 12 : ResourceUtils.dpToPx(context, 6.0F);
        RECT_DOT.bottom = RECT_DOT.right;
    }

    private DotStrategy() {
        this(null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setNumber(int number) {
        // Zero and negative numbers hide the dot.
        mDrawOrNot = number > 0;
    }

    @Override
    public void setText(String text) {
        // Whitespace-only text hides the dot, since " " trims to empty.
        mDrawOrNot = !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    @Override
    public String getType() {
        return "dot";
    }

    @Override
    public boolean drawOrNot() {
        return mDrawOrNot;
    }

    @Override
    public String getRenderText() {
        // Null makes onDraw skip drawing text.
        return null;
    }

    @Override
    public RectF getMeasureWH(Paint textPaint) {
        return RECT_DOT;
    }
}
