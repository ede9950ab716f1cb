package com.nd.sdp.android.common.ui.step.base;

import android.graphics.Rect;

import com.nd.sdp.android.common.ui.step.adapter.IStepAdapter;

import java.util.List;

/**
 * Places the points, the lines between them and the texts under them inside the bar.
 */
public interface IAllocLocation {
    int getPointW();

    IAllocLocation setPointW(int px);

    /**
     * Lays the steps out for the measured size.
     *
     * @return the width and height the bar takes
     */
    int[] setWidthHeightAndCount(int mw, int mh, IStepAdapter adapter);

    List<Rect> getPointsRect();

    List<Rect> getLineRect();

    List<Rect> getTextsRect();

    List<Rect> getSubtextsRect();
}
