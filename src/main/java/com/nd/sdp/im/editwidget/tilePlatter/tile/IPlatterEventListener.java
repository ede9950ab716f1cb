/*
 * Listener a platter can be given through setPlatterEvtListener, with one change callback.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

public interface IPlatterEventListener {

    public void onTileChanged();
}
