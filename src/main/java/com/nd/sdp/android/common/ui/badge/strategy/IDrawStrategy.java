package com.nd.sdp.android.common.ui.badge.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * How one type of badge measures and draws itself from the number or text it is given.
 */
public interface IDrawStrategy {
    void setNumber(int number);

    void setText(String text);

    String getType();

    /**
     * @return false when the badge has nothing to show and takes no room
     */
    boolean drawOrNot();

    void onDraw(Context context, Canvas canvas, Paint textPaint, Paint bgPaint);

    /**
     * @return the text drawn on the background, null for none
     */
    String getRenderText();

    /**
     * @return the size the badge wants, from (0, 0)
     */
    RectF getMeasureWH(Paint textPaint);

    /**
     * The size the badge was given by its parent, null while it is not bounded.
     */
    void setRealWH(RectF rectF);

    RectF getRealWH();
}
