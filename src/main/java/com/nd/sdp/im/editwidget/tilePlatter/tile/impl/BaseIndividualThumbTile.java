package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;

import java.io.File;

/**
 *  "原始文件" 和 "原始文件对应的缩略图" 都存在 Tile 对象中的 Tile，
 *  这个的缩略图不能由 原始文件 创建而产生，可能要单独下载
 *  主要针对类型 未知文件等
 */
public abstract class BaseIndividualThumbTile extends BaseThumbTile {
    /**
     * 使用 原始文件 和 对应缩略图文件 构建的 Tile 对象
     * 一般情况下， 表示一个 本地 刚刚选择的原文件，
     * 缩略图文件，可能要通过调用后台生成，可能要从客户端自己生成
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param fRaw 原始文件的本地路径 同时 也是 此 Tile 标识的文件的路径
     * @param fThumb 缩略图文件的路径
     */
    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw,
                                   @NonNull File fThumb) {
        super(pContext, pContainer, fRaw);

        // Set after the super call so the ThumbFile can read the already initialised tile state.
        mThumbFile = new ThumbFile(this, fThumb);
    }

    /**
     * 使用 原始文件 和 对应缩略图文件 构建的 Tile 对象
     * 一般情况下， 表示一个 本地 刚刚选择的原文件，
     * 缩略图文件，可能要通过调用后台生成，可能要从客户端自己生成
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param fRaw 原始文件的本地路径 同时 也是 此 Tile 标识的文件的路径
     * @param fThumb 缩略图文件的路径
     * @param pRemoveListener 移除事件监听
     */
    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw,
                                   @NonNull File fThumb, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);

        mThumbFile = new ThumbFile(this, fThumb);
    }

    /**
     * 使用 原始文件 对应的 DentryID 和 对应缩略图文件的 IDentryID 构建的 Tile 对象
     * 一般情况下， 表示从服务器下载回来的ID列表 ，
     * 缩略图文件，可能要通过调用后台生成
     *
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRawDentryID 原始文件对应的 DentryID
     * @param pThumbDentryID 原始文件 对应的缩略图文件的 DentryID
     * @param nThumbSize 缩略图文件的大小
     */
    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
                                   @NonNull String pThumbDentryID, int nThumbSize) {
        super(pContext, pContainer, pRawDentryID);

        // Here the thumbnail uses its own dentry id, unlike BaseAffixThumbTile which reuses the
        // raw dentry id.
        mThumbFile = new ThumbFile(this, pThumbDentryID, nThumbSize);
    }

    /**
     * 使用 原始文件 对应的 DentryID 和 对应缩略图文件的 IDentryID 构建的 Tile 对象
     * 一般情况下， 表示从服务器下载回来的ID列表 ，
     * 缩略图文件，可能要通过调用后台生成
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRawDentryID 原始文件对应的 DentryID
     * @param pThumbDentryID 原始文件 对应的缩略图文件的 DentryID
     * @param nThumbSize 缩略图文件的大小
     * @param pRemoveListener 移除事件监听
     */
    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                                   @NonNull String pRawDentryID, @NonNull String pThumbDentryID, int nThumbSize,
                                   @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pRemoveListener);

        mThumbFile = new ThumbFile(this, pThumbDentryID, nThumbSize);
    }

    @Override
    public ThumbFile getThumbFile() {
        return mThumbFile;
    }
}
