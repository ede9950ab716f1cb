package com.nd.sdp.android.common.ui.step.base;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The three layers of a step bar, drawn in the order an {@link IDrawSeq} chooses.
 */
public interface IDrawContent {
    void onDrawLines(Canvas canvas, Context context);

    void onDrawPoints(Canvas canvas, Context context);

    void onDrawTexts(Canvas canvas, Context context);
}
