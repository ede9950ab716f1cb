/*
 * Maps each kind of alarm attachment shown in a dialog list to an integer view type, the tile
 * class that identifies it, and the view class built for it. The horizontal dialog factory uses
 * the number in both directions: getType(BaseTile) turns a tile into its number, and getType(int)
 * turns that number back into the view class to instantiate. The numbers run from 0 to 3 in
 * declaration order.
 */
package com.nd.android.im.remind.ui.view.platter;

import com.nd.android.im.remind.ui.view.platter.tile.AudioTile;
import com.nd.android.im.remind.ui.view.platter.tile.FileDialogTile;
import com.nd.android.im.remind.ui.view.platter.tile.ImageDialogTile;
import com.nd.android.im.remind.ui.view.platter.tile.VideoDialogTile;
import com.nd.android.im.remind.ui.view.platter.view.AudioTileView;
import com.nd.android.im.remind.ui.view.platter.view.FileTileView;
import com.nd.android.im.remind.ui.view.platter.view.ImageTileView;
import com.nd.android.im.remind.ui.view.platter.view.VideoTileView;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

public enum  AlarmFileViewDialogType {
    Image (0, ImageDialogTile.class, ImageTileView.class),
    Audio (1, AudioTile.class, AudioTileView.class),
    Video (2, VideoDialogTile.class, VideoTileView.class),
    Collection (3, FileDialogTile.class, FileTileView.class);

    private int mValue = -1;
    private Class mTile, mView;

    AlarmFileViewDialogType(int value, Class t, Class v) {
        mValue = value;
        mTile = t;
        mView = v;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public int getValue() { return mValue; }
    /**
     * Does a linear search over the four entries. Any value outside 0 to 3 returns null, so
     * callers must check the result before using it.
     */
    public static AlarmFileViewDialogType getType(int value) {
        for(AlarmFileViewDialogType e: AlarmFileViewDialogType.values()) {
            if (e.mValue == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * Matches on the exact class, not instanceof, so a tile whose class is not listed matches
     * nothing and gets Image. For example, a plain ImageTile or FileTile passed here reports Image
     * (0).
     */
    public static AlarmFileViewDialogType getType(BaseTile t) {
        for(AlarmFileViewDialogType e: AlarmFileViewDialogType.values()) {
            if (e.mTile.equals(t.getClass())) {
                return e;
            }
        }
        return Image;
    }
    public Class getTileClass() { return mTile; }
    public Class getViewClass() { return mView; }
}
