package com.nd.sdp.android.common.ui.step.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * Draws the lines that join the points of a step bar.
 */
public interface IDrawLines {
    int getDistanceToPointCenter();

    void onStart(Canvas c, List<Rect> lines);

    void onDrawItem(Canvas c, Context context, int stroke, int index, Rect itemRect);

    void onEnd(Canvas c, List<Rect> lines);
}
