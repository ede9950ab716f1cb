/*
 * Declares drawing callbacks for the points of a step bar. onStart and onEnd take the whole list
 * of point rectangles. The per-point methods take one point's index, rectangle, status, colour,
 * picture string and progress.
 */
package com.nd.sdp.android.common.ui.step.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * Draws the point of each step, by its status.
 */
public interface IDrawPoints {
    void onStart(Canvas canvas, List<Rect> points);

    void onEnd(Canvas canvas, List<Rect> points);

    /**
     * The five status methods after this one take exactly the same parameters as onDrawItem.
     */
    void onDrawItem(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress);

    void onDrawDone(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress);

    void onDrawIng(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress);

    void onDrawError(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress);

    void onDrawDisabled(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress);

    void onDrawNotStart(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress);
}
