/*
 * Pairs one UploadProgress value with the transmittable tile it belongs to, as a plain mutable
 * holder with no checks; both fields are null until set.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter;

import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;

public class TileUploadProgress {

    private UploadProgress progress;
    private BaseTransmittableTile tile;

    public UploadProgress getProgress() {
        return progress;
    }

    public void setProgress(UploadProgress progress) {
        this.progress = progress;
    }

    public BaseTransmittableTile getTile() {
        return tile;
    }

    public void setTile(BaseTransmittableTile tile) {
        this.tile = tile;
    }
}
