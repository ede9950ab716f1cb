/*
 * Video tile view that keeps the base data binding and sets its own size, a square a third of the
 * screen wide minus the window side padding, applied through AbsListView layout params as a list
 * cell.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.AbsListView;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMVideoTileView;

public class VideoTileView extends DefaultIMVideoTileView {

    public VideoTileView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void initViewSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division truncates first, so 1000 / 3 gives 333 before the padding is
        // subtracted.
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
