/*
 * Defines the contract for a container that holds tiles and tracks which were added or removed
 * since the last backup. It also toggles the tiles' edit mode, exposes their uploads as progress
 * streams and passes host lifecycle events on to them.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter;

import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.IPlatterEventListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;

import rx.Observable;

/**
 * 托板接口 用于托载BaseTile，实现Tile与上层应用交互
 */
public interface IPlatter {

    /**
     * 添加Tile（不能添加重复tile）
     * @param pTile
     */
    void addTile(BaseTile pTile);

    /**
     * 删除Tile
     * @param pTile
     */
    void removeTile(BaseTile pTile);

    /**
     * 清空所有Tile
     */
    void clearAllTiles();

    /**
     * 获得托盘中所有Tile
     */
    List<BaseTile> getAllTiles();

    /**
     * 获得所有新增的Tile
     */
    List<BaseTile> getAddTiles();

    /**
     * 获得所有删除的Tile
     */
    List<BaseTile> getDelTiles();

    /**
     * In the grid implementation membership is decided by equals.
     */
    boolean contains(BaseTile pTile);

    boolean isChanged();

    List<BaseTile> getExistedTiles(Class pTileClass);

    /**
     * Takes the snapshot that getAddTiles, getDelTiles and isChanged compare the current tiles
     * against.
     */
    void backUpTiles();

    void setEditable(boolean pEditable);

    boolean isEditable();

    void setPlatterEvtListener(IPlatterEventListener pListener);

    Observable<UploadProgress> getUploadTileProgressObservable();

    Observable<UploadProgress> getUploadTileCompletedObservable();

    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onDestroy();
}
