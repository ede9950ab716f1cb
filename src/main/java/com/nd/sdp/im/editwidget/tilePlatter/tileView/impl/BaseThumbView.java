/*
 * A transmit-progress tile view that also accepts thumbnail callbacks, all empty here, and exposes
 * the bound tile as a BaseThumbTile. getLayoutId returns 0, so a subclass has to supply a real
 * layout for the constructor's inflate in BaseTileView.initView.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.IThumbViewTransmitProgress;

public class BaseThumbView extends BaseTransmitProgressView implements IThumbViewTransmitProgress{


    public BaseThumbView(Context context) {
        super(context);

    }

    /**
     * Throws ClassCastException if the bound tile is not a BaseThumbTile, and returns null before
     * setData.
     */
    protected BaseThumbTile getThumbTile() {
        return (BaseThumbTile) mTile;
    }

    @Override
    protected int getLayoutId() {
        //必须继承
        return 0;
    }

    @Override
    public void onThumbDownloadStart() {

    }

    @Override
    public void onThumbDownloadProgress(int progress) {

    }

    @Override
    public void onThumbDownloadError(Throwable pThrowable) {

    }

    @Override
    public void onThumbDownloadCompleted() {

    }

    @Override
    public void onThumbUploadStart() {

    }

    @Override
    public void onThumbUploadProgress(int progress) {

    }

    @Override
    public void onThumbUploadError(Throwable pThrowable) {

    }

    @Override
    public void onThumbUploadCompleted() {

    }
}
