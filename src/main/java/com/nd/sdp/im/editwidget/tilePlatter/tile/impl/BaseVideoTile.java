/*
 * Video tile built either from a raw file plus a separate thumbnail file or from their dentry IDs
 * with a thumbnail size; it opts out of upload and supplies fixed values for session and scope.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;

import java.io.File;

import rx.Observable;

/**
 * 
 * 视频Tile
 */
public class BaseVideoTile extends BaseIndividualThumbTile {

	public BaseVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw,
			@NonNull File fThumb) {
		super(pContext, pContainer, fRaw, fThumb);
	}
	
	public BaseVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw,
			@NonNull File fThumb, @NonNull ITileRemovedListener pRemoveListener) {
		super(pContext, pContainer, fRaw, fThumb, pRemoveListener);
	}

	public BaseVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
			@NonNull String pThumbDentryID, int nThumbSize) {
		super(pContext, pContainer, pRawDentryID, pThumbDentryID, nThumbSize);
	}

	public BaseVideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID,
			@NonNull String pThumbDentryID, int nThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
		super(pContext, pContainer, pRawDentryID, pThumbDentryID, nThumbSize, pRemoveListener);
	}

	@Override
	public void onClick(View v) {
		// Forwards the click unchanged to the inherited handler.
		super.onClick(v);
	}

	@Override
	public boolean isNeedUpload() {
		// Always false, so this tile reports that it needs no upload.
		return false;
	}

	@Override
	public Observable<CSSession> getUploadSessionObservable() {
		// Returns null rather than an Observable, so callers have to check before subscribing.
		return null;
	}

	@Override
	public int getScope() {
		// Constant scope of 0 for every video tile.
		return 0;
	}
}
