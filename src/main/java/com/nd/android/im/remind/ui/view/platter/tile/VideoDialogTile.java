/*
 * Video tile used in dialogs. Unlike the file and image dialog tiles, it implements IAlarmTile, so
 * clicks can be switched on or off after construction. When the base tile has the file locally,
 * the tile starts a one-item photo-view pager playing the video. It then marks the shared finish
 * listener as coming from a dialog and tells the optional open listener.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentVideo;
import com.nd.android.im.remind.ui.ImageViewerFinishListener;
import com.nd.android.im.remind.ui.view.platter.IAlarmTile;
import com.nd.android.im.remind.ui.view.platter.ITileOpenListener;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class VideoDialogTile extends VideoTile implements IAlarmTile {

    private boolean mAllowClick = false;
    private ITileOpenListener mOpenListener = null;

    public VideoDialogTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                           AlarmContentVideo pData, boolean pAllowClick,
                           ITileOpenListener pOpenListener) {
        super(pContext, pContainer, pData);
        mAllowClick = pAllowClick;
        mOpenListener = pOpenListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setClickable(boolean bAllow) {
        // Changes whether later clicks reach the inherited click handling.
        mAllowClick = bAllow;
    }

    @Override
    public void onClick(View v) {
        if (!mAllowClick) {
            return;
        }

        super.onClick(v);
    }

    @Override
    protected void procClickOnExistFile(String pPath) {
        // Prefixes the local path with the file scheme so the viewer loads it as a URI. The
        // thumbnail path is used for both the small and the large preview.
        String uri = ImageDownloader.Scheme.FILE.wrap(pPath);
        Info info = VideoInfo.newBuilder().videoUrl(uri)
                .thumb(getThumbFile().getPath())
                .bigthumb(getThumbFile().getPath()).build();

        ArrayList<Info> picInfos = new ArrayList<>();
        picInfos.add(info);
        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                .onFinishListener(ImageViewerFinishListener.getInstance()).build();
        PhotoViewPagerManager.startView(getContext(), picInfos,
                photoViewOptions);
        // The open listener is told only after the viewer has been started with
        // ImageViewerFinishListener as its finish callback.
        if(mOpenListener != null){
            ImageViewerFinishListener.getInstance().setFromDialog(true);
            mOpenListener.onOpen(this);
        }
    }
}
