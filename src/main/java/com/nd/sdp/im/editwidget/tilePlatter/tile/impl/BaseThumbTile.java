/*
 * Adds a preview thumbnail to a transmittable tile and turns its download and upload into Rx
 * streams that report each stage to the tile's view. Each stream begins with a stage that only
 * calls the view's start callback and then completes, so concatWith next subscribes to the actual
 * transfer. That transfer's progress, error and completion are mirrored to the view through
 * side-effect operators. setView must run first, since every callback casts mView to
 * IThumbViewTransmitProgress.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.IThumbViewTransmitProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 带有预览图的Tile.
 *
 */
public abstract class BaseThumbTile extends BaseTransmittableTile{
	/**
	 * No code here assigns it; it starts null, and getPreviewUploadObservable checks for that
	 * case.
	 */
	protected ThumbFile mThumbFile = null;
	public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
		super(pContext, pContainer,fRaw);
	}

	public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw,
			@NonNull ITileRemovedListener pRemoveListener) {
		super(pContext, pContainer, fRaw, pRemoveListener);
	}

	public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
		super(pContext, pContainer, pDentryID);
	}

	public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID,
			@NonNull ITileRemovedListener pRemoveListener) {
		super(pContext, pContainer, pDentryID, pRemoveListener);
	}

	@Override
	public void setView(ITileView pView) {
		// A null or wrong view fails here with IllegalArgumentException, which keeps the unchecked
		// casts of mView in the preview streams valid; the parent setView then adds its own type
		// check.
		if(!(pView instanceof IThumbViewTransmitProgress)){
			throw new IllegalArgumentException("ThumbTile Must Work with IThumbViewTransmitProgress");
		}
		super.setView(pView);
		
	}
	
	public ThumbFile getThumbFile(){
		return this.mThumbFile;
	}
	
	/**
	 * 获取预览视图加载Observable.
	 */
	public Observable<DownloadProgress> getPreviewDownloadObservable(){
		// The start callback fires at subscription, before the download stream from mThumbFile
		// begins; no scheduler is set here, so callbacks run on whichever threads the subscription
		// and the download use.
		return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
			@Override
			public void call(Subscriber<? super DownloadProgress> subscriber) {
				((IThumbViewTransmitProgress) mView).onThumbDownloadStart();
				subscriber.onCompleted();
			}
		}).concatWith(mThumbFile.getDownloadObservable(getContext()).doOnNext(new Action1<DownloadProgress>(){
			@Override
			public void call(DownloadProgress progress) {
				// Null progress items still pass downstream but are not shown on the view.
				if(progress != null){
					((IThumbViewTransmitProgress) mView).onThumbDownloadProgress(progress.getProgress());
				}
			}
			
		}).doOnError(new Action1<Throwable>(){
			@Override
			public void call(Throwable throwable) {
				((IThumbViewTransmitProgress) mView).onThumbDownloadError(throwable);
			}
		}).doOnCompleted(new Action0(){
			public void call() {
				((IThumbViewTransmitProgress) mView).onThumbDownloadCompleted();
			}
			
		}));
	}
	
	/**
	 * 获取预览图片上传Observable
	 */
	public Observable<UploadProgress> getPreviewUploadObservable(){
		// With no thumbnail the stream emits a single null item and completes, so subscribers must
		// accept a null UploadProgress.
		if(mThumbFile == null){
			return Observable.just(null);
		}
		
		// The start callback is subscribed on the main thread, while the upload itself runs on the
		// io scheduler and its progress, error and completion callbacks are observed on the main
		// thread.
		return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
			@Override
			public void call(Subscriber<? super UploadProgress> subscriber) {
				((IThumbViewTransmitProgress) mView).onThumbUploadStart();
				subscriber.onCompleted();
			}
		}).subscribeOn(AndroidSchedulers.mainThread())
		.concatWith(CSFileTransferManager.INSTANCE.getUploadObservable(mThumbFile,getContext()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Action1<UploadProgress>(){
						@Override
						public void call(UploadProgress progress) {
							if(progress != null){
								((IThumbViewTransmitProgress) mView).onThumbUploadProgress(progress.getProgress());
							}
						}
					
				}).doOnError(new Action1<Throwable>(){
					@Override
					public void call(Throwable throwable) {
						((IThumbViewTransmitProgress) mView).onThumbUploadError(throwable);
					}
				}).doOnCompleted(new Action0(){
					public void call() {
						((IThumbViewTransmitProgress) mView).onThumbUploadCompleted();
					}
					
				}));				
	}
}
