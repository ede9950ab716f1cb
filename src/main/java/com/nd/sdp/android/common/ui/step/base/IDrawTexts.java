/*
 * Declares drawing callbacks for the text under each step. onStart and onEnd receive the full text
 * and subtext rectangle lists. onDrawItem gets one step's index, both strings with their
 * rectangles, its status and its colour.
 */
package com.nd.sdp.android.common.ui.step.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * Draws the text and subtext under each step.
 */
public interface IDrawTexts {
    void onStart(Canvas canvas, List<Rect> texts, List<Rect> subtexts);

    void onDrawItem(Canvas canvas, Context context, int index, String text, Rect textRect, String subtext, Rect subtextRect,
                    int status, int color);

    void onEnd(Canvas canvas, List<Rect> texts, List<Rect> subtexts);
}
