/*
 * Shows a video as a tile with its own thumbnail file next to the raw video. Clicking a video
 * already on disk opens the photo view pager with a single entry built from the local file and
 * thumbnail. Clicking a missing video streams download progress into the view instead. The tile
 * reports no upload and scope 0.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIndividualThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewDownloadProgress;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DefaultIMVideoTile extends BaseIndividualThumbTile {

    public DefaultIMVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull File fThumb) {
        super(pContext, pContainer, fRaw, fThumb);
    }

    public DefaultIMVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull File fThumb, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, fThumb, pRemoveListener);
    }

    public DefaultIMVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, @NonNull String pThumbDentryID, int nThumbSize) {
        super(pContext, pContainer, pRawDentryID, pThumbDentryID, nThumbSize);
    }

    public DefaultIMVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, @NonNull String pThumbDentryID, int nThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pThumbDentryID, nThumbSize, pRemoveListener);
    }

    /**
     * These tiles refer to videos that are already stored, so nothing is uploaded.
     */
    @Override
    public boolean isNeedUpload() {
        return false;
    }

    /**
     * Returns null, matching isNeedUpload returning false.
     */
    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return null;
    }

    @Override
    protected void procClickOnExistFile(String pPath) {
        String strFileUri = ImageDownloader.Scheme.FILE.wrap(pPath);
        // The same thumbnail path serves as both the small and the large thumbnail. getThumbFile()
        // must not be null here, or this line throws.
        Info oVideoInfo = VideoInfo.newBuilder().videoUrl(strFileUri).thumb(getThumbFile().getPath()).bigthumb(getThumbFile().getPath()).build();
        ArrayList<Info> list = new ArrayList<>();
        list.add(oVideoInfo);

        // Uses default viewer options and a one-item list, so only this video can be browsed.
        PhotoViewOptions oOptions = (new PhotoViewOptions.Builder()).build();
        PhotoViewPagerManager.startView(getContext(), list, oOptions);
    }

    @Override
    protected void procClickOnNotExistFile() {
        ((ITileViewDownloadProgress)getView()).onDownloadStart();
        getDownloadObservable(getContext()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadProgress>() {
                    @Override
                    public void onCompleted() {
                        ((ITileViewDownloadProgress)getView()).onDownloadCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((ITileViewDownloadProgress)getView()).onDownloadError(e);
                    }

                    @Override
                    public void onNext(DownloadProgress pDownloadProgress) {
                        ((ITileViewDownloadProgress)getView()).onDownloadProgress(pDownloadProgress.getProgress());
                    }
                });
    }

    /**
     * Returns 0 for every video tile.
     */
    @Override
    public int getScope()
    {
        return 0;
    }
}
