/*
 * Click callback for a tile, handed the clicked View.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.view.View;

public interface ITileClickable {

    public void onClick(View view);
}
