/*
 * Base for generic file tiles. It only downloads files: clicking a missing file streams download
 * progress into the view, and what happens on a click once the file exists is not defined here.
 * The download runs on the io scheduler and its callbacks run on the main thread, because they
 * cast getView() to ITileViewDownloadProgress and update it.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewDownloadProgress;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DefaultIMFileTile extends BaseTransmittableTile {

    public DefaultIMFileTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer, pDentryID);
    }

    public DefaultIMFileTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pDentryID, pRemoveListener);
    }

    public DefaultIMFileTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    public DefaultIMFileTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    /**
     * The view must implement ITileViewDownloadProgress. It gets onDownloadStart before
     * subscribing, then one progress value per emission, and finally either completion or the
     * error.
     */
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
     * Returns 0 as the scope for every file tile of this kind.
     */
    @Override
    public int getScope()
    {
        return 0;
    }

    /**
     * These tiles point at existing files that are downloaded on demand, so they report no upload.
     */
    @Override
    public boolean isNeedUpload() {
        return false;
    }

    /**
     * Returns null, consistent with isNeedUpload returning false.
     */
    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return null;
    }
}
