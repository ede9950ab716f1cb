/*
 * Audio tile view for the alarm platter. It sizes itself as a square a third of the screen wide
 * and registers itself as its own click listener after the base events. After base data binding it
 * copies the tile's editable flag and shows the audio duration in whole seconds.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.AbsListView;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.ui.view.platter.tile.AudioTile;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMAudioTileView;

public class AudioTileView extends DefaultIMAudioTileView {

    public AudioTileView(Context context) {
        super(context);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        this.setOnClickListener(this);
    }

    @Override
    protected void initViewSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels / 3 - getResources().getDimensionPixelSize(com.nd.sdp.im.editwidget.R.dimen.editwidget_windows_left_right_padding);
        AbsListView.LayoutParams ps = (AbsListView.LayoutParams) getLayoutParams();
        if (ps == null) {
            ps = new AbsListView.LayoutParams(width, width);
        } else {
            ps.width = width;
            ps.height = width;
        }
        setLayoutParams(ps);
    }

    @Override
    public void initData() {
        super.initData();
        setEditable(mTile.isEditable());
        int val = ((AudioTile) mTile).getAudioContent().getDuration();
        // Integer division by 1000 drops the remainder, so 65432 becomes 65; mTile must be an
        // AudioTile or the cast fails.
        String duration = String.format(getResources().getString(R.string.editwidget_audio_duration), val / 1000);
        mTv_duration.setText(duration);
    }

}
