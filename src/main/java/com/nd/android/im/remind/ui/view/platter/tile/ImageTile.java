/*
 * Read-only image attachment tile for an alarm. It asks the base image tile for a 160-size
 * thumbnail, stored publicly in the alarm image folder under the dentry ID. A click opens the
 * 960-size image from the content service, or from a local path when there is no dentry ID. Size,
 * MD5 and the store name come from the AlarmContentImage.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentImage;
import com.nd.android.im.remind.ui.view.platter.utils.TmAlarmFileUtils;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIMImageTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nd.sdp.im.editwidget.utils.IMImageFileOpener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import rx.Observable;

public class ImageTile extends BaseIMImageTile {

    private AlarmContentImage mData = null;

    public ImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                     @NonNull AlarmContentImage pData) {
        // The thumbnail is configured after super returns, because mThumbFile and getContext are
        // only usable then. Its name reuses the inherited mDentryID.
        super(pContext,pContainer,pData.getTrimDentryID(), CsManager.CS_FILE_SIZE.SIZE_160.getSize());
        mThumbFile.setStoreFolder(TmAlarmFileUtils.getImageFolder(getContext()));
        mThumbFile.setStoreName(mDentryID);
        mThumbFile.setScope(Uploadable.CSScope.Public.getValue());
        mData = pData;
        setEditable(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getCompressImageFolder() {
        return null;
    }

    @Override
    protected String getCompressImageFileName() {
        return null;
    }

    @Override
    public void onClick(View pView) {

        // Assumes the tile's view is a BaseIMImageTileView. Any other view makes this cast throw.
        ImageView imgView = ((BaseIMImageTileView) getView()).getThumbView();
        if (!TextUtils.isEmpty(getDentryID())){
            String fullPath = getFullImageUrl();

            // An empty URL means the click does nothing.
            if (!TextUtils.isEmpty(fullPath)){
                IMImageFileOpener.openCsImageFile(fullPath, getThumbFile().getPath(), imgView, getContext());
            }

        } else{
            IMImageFileOpener.openLocalImageFile(getFullImageUrl(), imgView, getContext());
        }
    }

    @Override
    public String getStoreName() {
        return mData.getTrimDentryID();
    }

    @Override
    public String getMD5() {
        return mData.getMD5();
    }

    @Override
    public String getStoreFolder() {
        return TmAlarmFileUtils.getImageFolder(getContext());
    }

    @Override
    public long getSize() {
        return mData.getFileSize();
    }

    @Override
    protected String getFullImageUrl() {
        return TmAlarmFileUtils.getFullImageUrl(getDentryID(),CsManager.CS_FILE_SIZE.SIZE_960.getSize());
    }

    @Override
    public boolean isNeedUpload() {
        return false;
    }

    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return null;
    }

    @Override
    public int getScope() {
        // Reports scope 0 for the tile itself, even though the thumbnail was given the Public
        // scope value in the constructor.
        return 0;
    }
}
