/*
 * Callback given the BaseTile that was removed.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

public interface ITileRemovedListener {

    public void onTileRemoved(BaseTile tile);
}
