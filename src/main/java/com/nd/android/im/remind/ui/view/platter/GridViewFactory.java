/*
 * Gives the grid platter a view for each tile and a view-type number for each tile, through two
 * separate routes. The view is chosen by instanceof checks on the tile. The number comes from
 * AlarmFileViewType's exact-class lookup, and there are four types, one per enum entry.
 */
package com.nd.android.im.remind.ui.view.platter;

import android.content.Context;
import android.view.View;

import com.nd.android.im.remind.ui.view.platter.tile.AudioTile;
import com.nd.android.im.remind.ui.view.platter.tile.FileTile;
import com.nd.android.im.remind.ui.view.platter.tile.ImageTile;
import com.nd.android.im.remind.ui.view.platter.tile.VideoTile;
import com.nd.android.im.remind.ui.view.platter.view.AudioTileView;
import com.nd.android.im.remind.ui.view.platter.view.FileTileView;
import com.nd.android.im.remind.ui.view.platter.view.ImageTileView;
import com.nd.android.im.remind.ui.view.platter.view.VideoTileView;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

public class GridViewFactory implements IViewFactory<BaseTile> {

    public GridViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getViewTypeCount() {
        return AlarmFileViewType.values().length;
    }

    @Override
    public View getViewByType(BaseTile baseTile, Context pContext) {
        if (baseTile instanceof AudioTile) {
            return new AudioTileView(pContext);
        } else  if (baseTile instanceof ImageTile) {
            return new ImageTileView(pContext);
        } else  if (baseTile instanceof VideoTile) {
            return new VideoTileView(pContext);
        } else  if (baseTile instanceof FileTile) {
            return new FileTileView(pContext);
        } else {
            return null;
        }
    }

    @Override
    public int getViewType(BaseTile baseTile) {
        return AlarmFileViewType.getType(baseTile).getValue();
    }
}
