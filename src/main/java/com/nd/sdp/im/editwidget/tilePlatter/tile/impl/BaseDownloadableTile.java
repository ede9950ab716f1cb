/*
 * Base class for removable tiles whose file can be downloaded from Cs by dentry id and stored
 * under a local folder and name. getPath joins those two parts, and onClick uses the result to
 * pick between hooks for a present file and a missing one. getDownloadObservable first reports the
 * start on the main thread, then runs the CSFileTransferManager transfer on an io thread and
 * routes its progress, error and completion back to the main thread. There they reach the
 * ITileViewDownloadProgress that setView requires.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Downloadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewDownloadProgress;
import com.nd.sdp.im.editwidget.utils.LogUtils;
import com.nd.smartcan.content.CsManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 可以从 Cs 中下载文件的 Tile 对应的基类
 */
public abstract class BaseDownloadableTile extends BaseRemovableTile implements Downloadable {

    /**
     * Every field starts as an empty string or zero, so getPath and getDownloadUrl return ""
     * instead of failing when nothing is set.
     */
    protected String mDentryID = "";
    protected String mFolderName = "";
    protected String mFileName = "";
    protected long mFileSize = 0l;
    protected String mMd5 = "";

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     */
    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer) {
        super(pContext, pContainer);
    }

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pRemoveListener 删除事件监听
     */
    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                                @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRemoveListener);
    }

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pDentryID 从 Cs 中拉下来的 DentryID
     */
    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer);
        // The id goes through ParamUtils.checkStringNotEmpty, whose message says this tile cannot
        // work with an empty dentry id.
        mDentryID = ParamUtils.checkStringNotEmpty(pDentryID, "BaseDownloadableTile Can not work with empty dentry id");
    }

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pDentryID 从 Cs 中拉下来的 DentryID
     * @param pRemoveListener 删除事件监听
     */
    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID,
                                @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRemoveListener);
        mDentryID = ParamUtils.checkStringNotEmpty(pDentryID, "BaseDownloadableTile Can not work with empty dentry id");
    }

    @Override
    public void setView(ITileView pView) {
        // The download callbacks below cast the view to ITileViewDownloadProgress, so any other
        // view type is refused here.
        if (!(pView instanceof ITileViewDownloadProgress)) {
            throw new IllegalArgumentException("Downloadable Tile Must work with ITileViewDownloadProgress");
        }
        super.setView(pView);
    }

    /**
     * 获得 此 Tile 对应的 文件路径
     *
     * @return
     */
    public String getPath() {
        // Both parts must be non-empty: folder "/data/x" with name "a.png" gives "/data/x/a.png",
        // while an empty folder or name gives "".
        return !TextUtils.isEmpty(getStoreFolder()) && !TextUtils.isEmpty(getStoreName()) ? getStoreFolder() + File
                .separator + getStoreName() : "";
    }

    @Override
    public void onClick(View v) {
        // An empty path and a path whose file is missing both fall through to
        // procClickOnNotExistFile; only an existing file reaches procClickOnExistFile.
        if (!TextUtils.isEmpty(getPath())) {
            File f = new File(getPath());
            if (f.exists()) {
                procClickOnExistFile(getPath());
                return;
            }
        }
        procClickOnNotExistFile();
    }

    /**
     * 处理 本地 已经存在 文件的点击事件
     * @param pPath pPath
     */
    protected void procClickOnExistFile(String pPath) {
    }

    /**
     * 处理 本地 还没有 存在 文件的点击事件
     */
    protected void procClickOnNotExistFile() {
    }

    //----------------------------------------------
    // 下载 操作
    //----------------------------------------------
    @Override
    public Observable<CSSession> getDownloadSessionObservable() {
        // Emits a single null session and then completes.
        return Observable.just(null);
    }

    @Override
    public Observable<DownloadProgress> getDownloadObservable(@NonNull Context pContext) {
        // The first stage calls onDownloadStart on the main thread and completes without emitting
        // anything. Because concatWith subscribes to the transfer only after that, the view hears
        // about the start before any progress arrives.
        Observable<DownloadProgress> ret = Observable.<DownloadProgress>create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                BaseDownloadableTile.this.onDownloadStart();
                subscriber.onCompleted();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .concatWith(CSFileTransferManager.INSTANCE.getDownloadObservable(this, pContext)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<DownloadProgress>() {
                            @Override
                            public void call(DownloadProgress progress) {
                                BaseDownloadableTile.this.onDownloadProgress(progress);
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Logs the call stack, then passes the error to the view.
                                // doOnError does not consume the error, so the subscriber still
                                // receives it.
                                LogUtils.printInvokeStack();
                                BaseDownloadableTile.this.onDownloadError(throwable);
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                // Runs on the main thread because of the observeOn above, so the
                                // completion hook can touch the view directly.
                                BaseDownloadableTile.this.onDownloadCompleted();
                            }
                        })
                );
        return ret;
    }

    @Override
    public String getDownloadUrl() {
        // With no dentry id this returns "". Otherwise it asks CsManager for the download URL with
        // every range argument left null.
        return TextUtils.isEmpty(mDentryID) ? "" : CsManager.getDownCsUrlByRange(mDentryID, null, null, null, null, null, null);
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    @Override
    public String getStoreFolder() {
        return mFolderName;
    }

    @Override
    public String getStoreName() {
        return mFileName;
    }

    @Override
    public String getMD5() {
        return mMd5;
    }

    public String getDentryID() {
        return mDentryID;
    }

    //--------------------------------------------------
    // 下载操作回调
    //--------------------------------------------------
    protected void onDownloadStart() {
        // Each download callback checks for a view first, so events that arrive while no view is
        // attached are dropped.
        if (getView() != null) {
            ((ITileViewDownloadProgress) getView()).onDownloadStart();
        }
    }

    protected void onDownloadProgress(DownloadProgress progress) {
        if (getView() != null) {
            // A null progress item is skipped rather than forwarded.
            if (progress != null) {
                ((ITileViewDownloadProgress) mView).onDownloadProgress(progress.getProgress());
            }
        }
    }

    protected void onDownloadCompleted() {
        if (getView() != null) {
            // The subclass completion hook runs before the view is told the download finished, and
            // neither runs when no view is attached.
            procFileDownloadCompleted();
            ((ITileViewDownloadProgress) getView()).onDownloadCompleted();
        }
    }

    protected void onDownloadError(Throwable pThrowable) {
        if (getView() != null) {
            ((ITileViewDownloadProgress) getView()).onDownloadError(pThrowable);
        }
    }

    /**
     * 文件下载完成后调用才能 可以点击
     */
    protected void procFileDownloadCompleted() {
    }
}
