/*
 * Adds nothing to the download callbacks; it only groups them under another type name.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView;

public interface ITileViewTransmitProgress extends ITileViewDownloadProgress {

}
