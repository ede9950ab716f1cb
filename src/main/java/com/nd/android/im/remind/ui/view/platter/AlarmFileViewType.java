/*
 * Maps each kind of alarm attachment to an integer view type, the tile class that identifies it,
 * and the view class that displays it. The grid and horizontal-scroll factories use it.
 * getType(BaseTile) turns a tile into its number, and getType(int) turns the number back into the
 * view class. The numbers run from 0 to 3 in declaration order.
 */
package com.nd.android.im.remind.ui.view.platter;

import com.nd.android.im.remind.ui.view.platter.tile.AudioTile;
import com.nd.android.im.remind.ui.view.platter.tile.FileTile;
import com.nd.android.im.remind.ui.view.platter.tile.ImageTile;
import com.nd.android.im.remind.ui.view.platter.tile.VideoTile;
import com.nd.android.im.remind.ui.view.platter.view.AudioTileView;
import com.nd.android.im.remind.ui.view.platter.view.FileTileView;
import com.nd.android.im.remind.ui.view.platter.view.ImageTileView;
import com.nd.android.im.remind.ui.view.platter.view.VideoTileView;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

public enum AlarmFileViewType {
    Image (0, ImageTile.class, ImageTileView.class),
    Audio (1, AudioTile.class, AudioTileView.class),
    Video (2, VideoTile.class, VideoTileView.class),
    Collection(3, FileTile.class, FileTileView.class);

    private int mValue = -1;
    private Class mTile, mView;

    AlarmFileViewType(int value, Class t, Class v) {
        mValue = value;
        mTile = t;
        mView = v;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public int getValue() { return mValue; }
    /**
     * Does a linear search over the four entries. A value outside 0 to 3 returns null.
     */
    public static AlarmFileViewType getType(int value) {
        for(AlarmFileViewType e: AlarmFileViewType.values()) {
            if (e.mValue == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * Compares exact classes, so subclasses do not match. A VideoDialogTile or ImageDialogTile
     * matches no entry and falls back to Image (0).
     */
    public static AlarmFileViewType getType(BaseTile t) {
        for(AlarmFileViewType e: AlarmFileViewType.values()) {
            if (e.mTile.equals(t.getClass())) {
                return e;
            }
        }
        return Image;
    }
    public Class getTileClass() { return mTile; }
    public Class getViewClass() { return mView; }
}
