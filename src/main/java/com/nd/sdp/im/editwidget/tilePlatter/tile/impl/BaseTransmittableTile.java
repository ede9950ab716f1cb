/*
 * Gives a downloadable tile the ability to upload its local file. A tile built from a File reads
 * path, folder, name and size from it, while one built from a dentry ID leaves mFilePath empty.
 * getUploadObservable chains a preparation stage, an existence check plus a hash stored in mMd5,
 * with the transfer manager's upload. It forwards start, progress, error and completion to
 * overridable hooks that update the view, which setView requires to implement
 * ITileViewUploadProgress.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewUploadProgress;
import com.nd.sdp.im.editwidget.utils.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 带有上传下载能力的Tile.
 *
 */
public abstract class BaseTransmittableTile extends BaseDownloadableTile implements Uploadable {
	public static final String TAG = "BaseTransmittableTile";
	protected String mFilePath = "";
	
	public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
		super(pContext, pContainer, pDentryID);
	}
	
	public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID,@NonNull ITileRemovedListener pRemoveListener) {
		super(pContext, pContainer, pDentryID,pRemoveListener);
	}
	
	/**
	 * 不跟踪文件移除
	 */
	public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
	        @NonNull File fRaw) {
		// No dentry ID is passed in this path; setDentryID can set one later.
		super(pContext, pContainer);
		initWithFile(fRaw);
	}
	
	/**
	 * 需要跟踪文件移除
	 */
	public BaseTransmittableTile(@NonNull Context pContext,
			@NonNull IPlatter pContainer, @NonNull File fRaw,  @NonNull ITileRemovedListener pRemoveListener) {
		super(pContext, pContainer,pRemoveListener);
		initWithFile(fRaw);
	}
	
	/**
	 * 通过文件进行数据初始化
	 */
	protected void initWithFile(@NonNull File fRaw){
		// Rejects a missing file before any field changes; for example, /a/b/c.mp4 records folder
		// /a/b, name c.mp4 and its byte length.
		ParamUtils.checkFileExist(fRaw, "can not work with not exist file");
		mFilePath = fRaw.getAbsolutePath();
		
		mFolderName = fRaw.getParentFile().getAbsolutePath();
		mFileName = fRaw.getName();
		mFileSize = fRaw.length();
	}
	
	@Override
	public void setView(ITileView pView) {
		// The type check keeps the casts in the onUpload hooks valid; a null view also fails here.
		if(!(pView instanceof ITileViewUploadProgress)){
			throw new IllegalArgumentException("TransmittbleTile Work with ITileViewUploadProgress");
		}
		super.setView(pView);
	}
	@Override
	public void setDentryID(String pDentryID) {
		this.mDentryID = pDentryID;
	}

	@Override
	public Observable<UploadProgress> getUploadObservable(@NonNull Context pContext) {
		
		return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
			@Override
			public void call(Subscriber<? super UploadProgress> subscriber) {
				// Runs on the io scheduler: a missing file ends the stream with an error before
				// any item, and a hash is computed only when getMD5() is empty, with its failure
				// also ending the stream.
				File f = new File(getPath());
				if(!f.exists()){
					subscriber.onError(new RuntimeException("File not exist"));
					return;
				}
				UploadProgress progress = new UploadProgress();
				progress.setData(BaseTransmittableTile.this);
				// The preparation item carries progress -1 and this tile; doOnNext below forwards
				// it too, so the view first receives -1 before any real upload progress.
				progress.setProgress(-1);
				if(TextUtils.isEmpty(getMD5())){
					try {
						mMd5 = FileUtils.getFileEncryptString(f);
					} catch (Exception e) {
						e.printStackTrace();
						subscriber.onError(e);
						return;
					}
				}
				subscriber.onNext(progress);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .doOnCompleted(new Action0() {
				@Override
				public void call() {
					onUploadStart();
				}
		  })
		  .concatWith(CSFileTransferManager.INSTANCE.getUploadObservable(this,pContext))
		  .subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .doOnNext(new Action1<UploadProgress>(){
				@Override
				public void call(UploadProgress progress) {
					onUploadProgress(progress);
				}
		  }).doOnError(new Action1<Throwable>(){
				@Override
				public void call(Throwable throwable) {
					onUploadError(throwable);
				}
		  }).doOnCompleted(new Action0(){
				public void call() {
					onUploadCompleted();
				}
		  });
	}
	

	
	/**
	 * 子类需要响应上传开始通知请重写此方法.
	 */
	protected void onUploadStart(){
		if(getView() != null){
			((ITileViewUploadProgress)getView()).onUploadStart();
		}
	}
	
	/**
	 * 子类需要响应上传进度通知请重写此方法
	 */
	protected void onUploadProgress(UploadProgress pProgress){
		if(getView() != null && pProgress != null){
			((ITileViewUploadProgress)getView()).onUploadProgress(pProgress.getProgress());
		}
	}
	
	/**
	 * 子类需要响应上传完成通知请重写此方法.
	 */
	protected void onUploadCompleted(){
		if(getView() != null){
			((ITileViewUploadProgress)getView()).onUploadCompleted();
		}
	}
	
	/**
	 * 子类需要响应上传错误通知请重写此方法.
	 */
	protected void onUploadError(Throwable pThrowable){
		if(getView() != null){
			// Logging happens only when a view is attached.
			Log.e("platter", "onUploadError:" + pThrowable.getMessage());
			((ITileViewUploadProgress)getView()).onUploadError(pThrowable);
		}
	}
	
    /**
     * 是否需要上传
     */
	public abstract boolean isNeedUpload();
}
