package com.nd.sdp.android.common.ui.step.base;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.nd.sdp.android.common.ui.step.adapter.IStepAdapter;

import java.util.List;

/**
 * Measures, fills, lays out and draws a step bar through its adapter and its strategies.
 */
public interface ITotalStrategy {
    /**
     * @return the width and height the bar takes, from the size it was measured to
     */
    int[] onMyMeasure(int mw, int mh);

    List<View> onCreateChildViews();

    void onMyLayout();

    void onMyDraw(Canvas canvas, Context context);

    ITotalStrategy setDrawLineStrategy(IDrawLines strategy);

    ITotalStrategy setDrawPointStrategy(IDrawPoints strategy);

    ITotalStrategy setDrawTextStrategy(IDrawTexts strategy);

    ITotalStrategy setDrawSeq(IDrawSeq seq);

    ITotalStrategy setAllocLocation(IAllocLocation rect);

    ITotalStrategy setAdapter(IStepAdapter adapter);

    IStepAdapter getAdapter();
}
