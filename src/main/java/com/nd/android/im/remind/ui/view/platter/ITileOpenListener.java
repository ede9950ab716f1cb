/*
 * Callback that is told which tile was just opened in a viewer.
 */
package com.nd.android.im.remind.ui.view.platter;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

public interface ITileOpenListener {
    void onOpen(BaseTile tile);
}
