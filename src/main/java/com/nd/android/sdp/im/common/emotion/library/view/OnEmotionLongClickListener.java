package com.nd.android.sdp.im.common.emotion.library.view;

import android.view.View;

/**
 * Told when an emotion of the panel is pressed long (to preview it) and when the press ends.
 */
public interface OnEmotionLongClickListener {

    void onLongClickStart(View view);

    void onLongClickEnd(View view);
}
