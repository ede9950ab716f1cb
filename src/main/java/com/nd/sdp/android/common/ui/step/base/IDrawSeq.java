package com.nd.sdp.android.common.ui.step.base;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Draws the layers of a step bar in its own order.
 */
public interface IDrawSeq {
    void onDrawAtSeq(Canvas canvas, Context context, IDrawContent content);
}
