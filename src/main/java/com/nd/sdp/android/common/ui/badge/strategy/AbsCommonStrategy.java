/*
 * Shared drawing for the badge styles: a rounded background sized either by a rect set from
 * outside or by the subclass's own measurement, then the render text drawn vertically centred
 * inside it. Subclasses supply getMeasureWH and getRenderText, and a rect passed to setRealWH
 * overrides the measured size until null is set again.
 */
package com.nd.sdp.android.common.ui.badge.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 样式的抽象实现
 *
 */
public abstract class AbsCommonStrategy implements IDrawStrategy {
    /**
     * Size set through setRealWH; while it is non-null, onDraw uses it in place of getMeasureWH.
     */
    private RectF mRealRect = null;

    public AbsCommonStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDraw(Context context, Canvas canvas, Paint textPaint, Paint bgPaint) {
        RectF bgRect = getRealWH();
        if (bgRect == null) {
            bgRect = getMeasureWH(textPaint);
        }
        // A radius of half the height gives a circle for a square rect and a pill shape for a
        // wider one.
        float radius = bgRect.height() / 2;
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
        if (!TextUtils.isEmpty(getRenderText())) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text box vertically, e.g. height 30, ascent -20, descent 5 gives (30 -
            // 25) / 2 + 20 = 22.5.
            float baseline = (bgRect.height() - (-fm.ascent + fm.descent)) / 2 - fm.ascent;
            canvas.drawText(getRenderText(), ResourceUtils.dpToPx(context, 4.0F), baseline, textPaint);
        }
    }

    @Override
    public void setRealWH(RectF rectF) {
        mRealRect = rectF;
    }

    @Override
    public RectF getRealWH() {
        return mRealRect;
    }
}
