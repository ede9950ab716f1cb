/*
 * Opens images and a local video in the shared photo view pager, one item at a time. Each entry
 * point builds a single Info from the given paths: PicInfo for images, VideoInfo for video. The
 * image methods pass it to openImageViewer with a callback that hands back the caller's thumbnail
 * ImageView. openImageViewer wraps the Info in a one-element list and starts
 * PhotoViewPagerManager. Video playback starts the pager directly with default options and no
 * callback.
 */
package com.nd.sdp.im.editwidget.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

/**
 * Im 使用的图片打开器.
 */
public class IMImageFileOpener {

    public static void openCsImageFile(
            String pImageUrl,
            String pPreviewUrl,
            final ImageView pThumbView,
            Context pContext
    ) {
        final Info info = PicInfo.newBuilder()
                .previewUrl(pPreviewUrl)
                .url(pImageUrl)
                .build();
        // The callback ignores its string argument and always returns the caller's thumbnail, so
        // the viewer uses that view as the preview source.
        Callback callback = new Callback() {
            @Override
            public ImageView getPreviewView(String pS) {
                return pThumbView;
            }
        };
        openImageViewer(info, callback, pContext);
    }

    public static void playLocalVideo(String pTargetPath, String pThumbPath, Context pContext) {
        // The same thumbnail path serves as both the small and the big thumb.
        Info info = VideoInfo.newBuilder()
                .videoUrl(pTargetPath)
                .thumb(pThumbPath)
                .bigthumb(pThumbPath)
                .build();

        ArrayList<Info> picInfos = new ArrayList<Info>();
        picInfos.add(info);
        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder().build();
        PhotoViewPagerManager.startView(pContext, picInfos, photoViewOptions);
    }

    public static void openLocalImageFile(
            String pFullPath,
            final ImageView pThumbView,
            Context pContext
    ) {
        // 本地路径加上 file:// 前缀
        String uri = ImageDownloader.Scheme.FILE.wrap(pFullPath);
        // All three URLs are the same wrapped local URI, so the preview and the full image load
        // from one file.
        final Info info = PicInfo.newBuilder()
                .previewUrl(uri)
                .origUrl(uri)
                .url(uri)
                .build();
        Callback callback = new Callback() {
            @Override
            public ImageView getPreviewView(String pS) {
                return pThumbView;
            }
        };
        openImageViewer(info, callback, pContext);
    }

    public static void openImageViewer(Info info, Callback callback, Context pContext) {
        ArrayList<Info> picInfos = new ArrayList<Info>();
        picInfos.add(info);
        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder().callback(callback).build();
        PhotoViewPagerManager.startView(pContext, picInfos, photoViewOptions);
    }
}
