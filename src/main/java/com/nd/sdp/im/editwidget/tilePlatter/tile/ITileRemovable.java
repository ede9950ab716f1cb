/*
 * Callback for a tile's removal, given a View.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.view.View;

public interface ITileRemovable {

    public void onRemoved(View view);
}
