/*
 * Shows an alarm's attached video as a read-only tile. The constructor hands the video and preview
 * dentry IDs to the base video tile, points its thumbnail file at the shared video folder and
 * turns editing off. The overrides then answer size, MD5, storage location and scope from the
 * wrapped content, and report that nothing needs uploading.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentVideo;
import com.nd.android.im.remind.ui.view.platter.utils.TmAlarmFileUtils;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMVideoTile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.smartcan.content.CsManager;

import rx.Observable;

/**
 * 视频的tile
 *
 */
public class VideoTile extends DefaultIMVideoTile {
	private AlarmContentVideo mData = null;
	
	public VideoTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
			AlarmContentVideo pData) {
		// pData and its preview are dereferenced here, so neither may be null; the thumbnail is
		// requested at the 160 size.
		super(pContext, pContainer, pData.getTrimDentryID(),pData.getPreview().getTrimDentryID(),CsManager.CS_FILE_SIZE.SIZE_160.getSize());
		
		mData = pData;
		mThumbFile.setDentryID(mData.getPreview().getTrimDentryID());
		mThumbFile.setStoreFolder(TmAlarmFileUtils.getVideoFolder(getContext()));
		// Video and thumbnail share one folder; the thumbnail is named by the preview ID, while
		// getStoreName names the video by its own ID.
		mThumbFile.setStoreName(mData.getPreview().getTrimDentryID());
		mThumbFile.setScope(Uploadable.CSScope.Public.getValue());
		setEditable(false);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public long getSize() {
		return mData.getFileSize();
	}

	@Override
	public String getStoreFolder() {
		return TmAlarmFileUtils.getVideoFolder(getContext());
	}

	@Override
	public String getStoreName() {
		return getDentryID();
	}

	@Override
	public int getScope() {
		return 0;
	}

	@Override
    public String getMD5() {
        return mData.getMD5();
    }
	
	@Override
	public Observable<CSSession> getUploadSessionObservable() {
		// Returns null rather than an upload session; isNeedUpload below reports that this tile
		// needs no upload.
		return null;
	}
	
	@Override
	public boolean isNeedUpload() {
		return false;
	}
}
