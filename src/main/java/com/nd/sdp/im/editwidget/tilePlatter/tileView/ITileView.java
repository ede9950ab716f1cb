/*
 * Contract a tile view meets: bind a tile, fill in its content, switch editing on or off, and tear
 * down.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

public interface ITileView {

    void initData();

    void setEditable(boolean IsEditable);

    void setData(BaseTile tile);

    void destory();
}
