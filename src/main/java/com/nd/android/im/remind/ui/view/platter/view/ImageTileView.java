/*
 * Image tile view that only overrides sizing: it reuses the existing layout params or creates new
 * AbsListView params, and sets both width and height to a third of the screen width less the
 * window side padding.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.AbsListView;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;

public class ImageTileView extends BaseIMImageTileView {
    public ImageTileView(Context context) {
        super(context);
    }

    @Override
    protected void initViewSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels / 3 - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        AbsListView.LayoutParams ps = (AbsListView.LayoutParams) getLayoutParams();
        if (ps == null) {
            ps = new AbsListView.LayoutParams(width, width);
        } else {
            ps.width = width;
            ps.height = width;
        }
        setLayoutParams(ps);
    }
}
