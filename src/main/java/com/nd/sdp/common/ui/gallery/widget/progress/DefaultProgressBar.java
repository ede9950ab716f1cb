package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;
import android.widget.ProgressBar;

/** The progress view that a gallery page shows while its image loads, when the app names no other. */
class DefaultProgressBar extends ProgressBar implements IProgressView {
    DefaultProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
