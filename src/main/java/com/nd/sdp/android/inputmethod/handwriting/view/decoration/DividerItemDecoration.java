package com.nd.sdp.android.inputmethod.handwriting.view.decoration;

import android.content.Context;

/**
 * The divider between the candidates of the handwriting grid: the support library's divider
 * (the theme's listDivider), in the given orientation.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
