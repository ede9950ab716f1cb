package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;

import java.io.File;

/**
 * "原始文件" 和 "原始文件对应的缩略图" 都存放于 Tile 对象中的 Tile， 且都可以是 Cs 中存储的文件的子类
 * 主要针对类型 图片，比如 原图 + 压缩图 或  原图 + 缩略图等
 */
public abstract class BaseAffixThumbTile extends BaseThumbTile {

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param fRaw 原始文件的本地路径 同时 也是 此 Tile 标识的文件的路径
     */
    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param fRaw 原始文件的本地路径 同时 也是 此 Tile 标识的文件的路径
     * @param pRemoveListener 删除事件监听
     */
    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw,
                              @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRawDentryID 原图在 Cs 中存储的 DentryID
     * @param pThumbSize 对应缩略图的大小
     */
    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
                              int pThumbSize) {
        super(pContext, pContainer, pRawDentryID);

        // The thumbnail is derived from the raw dentry id plus a size, so no separate thumbnail id
        // is needed for this kind of tile.
        mThumbFile = new ThumbFile(this, pRawDentryID, pThumbSize);
    }

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRawDentryID 原图在 Cs 中存储的 DentryID
     * @param pThumbSize 对应缩略图的大小
     * @param pRemoveListener 移除事件监听
     */
    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
                              int pThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pRemoveListener);

        // Same derivation as above; the remove listener only changes the base constructor used.
        mThumbFile = new ThumbFile(this, pRawDentryID, pThumbSize);
    }
}
