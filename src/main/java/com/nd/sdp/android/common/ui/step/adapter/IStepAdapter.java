package com.nd.sdp.android.common.ui.step.adapter;

import android.view.View;

/**
 * The steps a step bar shows: their count, texts, statuses (0 not started, 1 in progress, 2 done,
 * 3 error, 4 disabled), colours, pictures and progress.
 */
public interface IStepAdapter {
    int getCount();

    String getText(int index);

    String getSubtext(int index);

    int getStatus(int index);

    int getColor4Status(int status, int index);

    /**
     * @return the picture address shown for the step instead of the drawn point, null for none
     */
    String getPicWhenStatusAndIndex(int status, int index);

    /**
     * @return 0 to 100, or below 0 for none
     */
    int getProgress(int linkIndex);

    View onCreatePointView(int index);

    View onCreateLineView(int index);
}
