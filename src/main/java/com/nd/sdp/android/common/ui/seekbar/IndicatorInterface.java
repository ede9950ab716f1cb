package com.nd.sdp.android.common.ui.seekbar;

import android.view.View;

/**
 * The value bubble of a {@link NdSeekBar}: a popup over the dragged thumb, or, when the bar keeps
 * it showing, a view that the bar places itself.
 */
public interface IndicatorInterface {

    /** Makes the popup, once. */
    void initPop();

    void setProgressText(String... progress);

    boolean isShowing();

    /** Shows the popup over the point x of the bar. */
    void show(float x);

    /** Moves the showing popup over the point x of the bar. */
    void update(float x);

    void hide();

    /** The bubble's view. */
    View getInsideContentView();

    /** Places the bubble that stays showing this far from the bar's left. */
    void updateIndicatorLocation(int leftMargin);

    /** Moves the bubble's arrow this far from the bubble's middle. */
    void updateArrowViewLocation(int offset);
}
