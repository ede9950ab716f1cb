/*
 * Callback that takes a View when a new tile is added.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.view.View;

public interface ITileAddListener {

    public void onAddNewTile(View view);

}
