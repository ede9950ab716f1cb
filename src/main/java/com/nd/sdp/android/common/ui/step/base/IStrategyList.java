/*
 * Every setter returns an IStrategyList, so the adapter, draw order, layout and the three drawers
 * can be set in one chained call.
 */
package com.nd.sdp.android.common.ui.step.base;

import com.nd.sdp.android.common.ui.step.adapter.IStepAdapter;

/**
 * A step bar's adapter and strategies, set one after another.
 */
public interface IStrategyList {
    IStrategyList setAdapter(IStepAdapter adapter);

    IStrategyList setDrawSeq(IDrawSeq drawSeq);

    IStrategyList setAllocLocation(IAllocLocation allocRect);

    IStrategyList setDrawTextStrategy(IDrawTexts drawTexts);

    IStrategyList setDrawPointStrategy(IDrawPoints drawPoints);

    IStrategyList setDrawLineStrategy(IDrawLines drawLines);
}
