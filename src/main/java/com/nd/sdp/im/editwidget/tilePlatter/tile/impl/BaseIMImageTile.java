package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nd.sdp.im.editwidget.utils.IMImageFileOpener;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * 包含 Src 图 + Thumb 图 +Compress 图 的 ImageTile 基类
 */
public abstract class BaseIMImageTile extends BaseAffixThumbTile {
    /**
     * 构造一个发送文件用的的压缩图Tile
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param fRaw 原始文件的本地路径 同时 也是 此 Tile 标识的文件的路径
     */
    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    /**
     * 构造一个发送文件用的的压缩图Tile
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param fRaw 原始文件的本地路径 同时 也是 此 Tile 标识的文件的路径
     * @param pRemoveListener 移除事件监听
     */
    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw,
                           @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    /**
     * 构造一个下载原图用的缩略图Tile
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRawDentryID 原图在 Cs 中存储的 DentryID
     * @param pThumbSize 对应缩略图的大小
     */
    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
                           int pThumbSize) {
        super(pContext, pContainer, pRawDentryID, pThumbSize);
    }

    /**
     * 构造一个下载原图用的缩略图Tile
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRawDentryID 原图在 Cs 中存储的 DentryID
     * @param pThumbSize 对应缩略图的大小
     * @param pRemoveListener 移除事件监听
     */
    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
                           int pThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pThumbSize, pRemoveListener);
    }

    /**
     * 处理 本地 已经存在 文件的点击事件
     *
     * @param pPath pPath
     */
    @Override
    protected void procClickOnExistFile(String pPath) {
        // do nothing
    }

    /**
     * 供子类实现 此图的地址，可能是 Http Cs 协议格式的链接，也可能是文件本地地址
     *
     * @return
     */
    protected abstract String getFullImageUrl();

    /**
     * 供子类实现使用，返回用于存放压缩图的文件夹路径
     *
     * @return
     */
    protected abstract String getCompressImageFolder();

    /**
     * 供子类实现使用，返回对应压缩图的文件名
     *
     * @return
     */
    protected abstract String getCompressImageFileName();

    /**
     * 文件下载完成后调用才能 可以点击
     */
    @Override
    protected void procFileDownloadCompleted() {
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the view is a BaseIMImageTileView; its thumbnail view is passed to the
        // opener.
        ImageView thumbView = ((BaseIMImageTileView)getView()).getThumbView();
        // A dentry id marks a remote image: it opens with the thumbnail path, and nothing happens
        // if the full URL is empty.
        if (!TextUtils.isEmpty(getDentryID())) {
            String fullPath = getFullImageUrl();
            if (!TextUtils.isEmpty(fullPath)) {
                IMImageFileOpener.openCsImageFile(fullPath, getThumbFile().getPath(), thumbView, getContext());
            }
        } else {
            IMImageFileOpener.openLocalImageFile(getFullImageUrl(), thumbView, getContext());
        }
    }

    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context pContext) {
        Observable<UploadProgress> ret;
        // Without a store name there is nothing to upload, so the stream fails at once rather than
        // sending an incomplete path.
        if (TextUtils.isEmpty(getStoreName())) {
            ret = Observable.error(new RuntimeException("file name unset while upload image tile"));
        } else {
            final String compressPath = getCompressImageFolder() + File.separator + getCompressImageFileName();
            File fCompress = new File(compressPath);
            // An existing compressed file is reused: pointing mFolderName at the compress folder
            // makes the upload read the compressed copy, assuming it keeps the same store name.
            if (fCompress.exists()) {
                mFolderName = getCompressImageFolder();
                ret = super.getUploadObservable(pContext);
            } else {
                // Otherwise the image is compressed first and uploaded after.
                ret = getCompressAndUplaodObservable(compressPath, pContext);
            }
        }
        return ret;
    }

    /**
     * 从压缩图开始 压缩再上传的流程
     *
     * @param pCompressPath 新压缩图所在的路径
     * @param pContext 上下文
     * @return
     */
    protected Observable<UploadProgress> getCompressAndUplaodObservable(@NonNull final String pCompressPath,
                                                                        @NonNull Context pContext) {
        Observable<UploadProgress> ret = Observable
                .create(new Observable.OnSubscribe<UploadProgress>() {
                    @Override
                    public void call(Subscriber<? super UploadProgress> subscriber) {
                        UploadProgress progress = new UploadProgress();
                        // The -1 progress marks the compression step, not a real upload
                        // percentage.
                        progress.setProgress(-1);
                        // On a failed compression mFolderName keeps the original folder, so the
                        // upload still proceeds with the uncompressed source.
                        try {
                            Utils.scaleImage(getContext(), BaseIMImageTile.this.getPath(), pCompressPath);
                            File fCompressResult = new File(pCompressPath);
                            if (fCompressResult.exists()) {
                                mFolderName = getCompressImageFolder();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The compression step always emits one item and completes, so the upload
                        // is appended through concatWith whether or not compression succeeded.
                        subscriber.onNext(progress);
                        subscriber.onCompleted();
                    }
                }).concatWith(super.getUploadObservable(pContext));
        return ret;
    }
}
