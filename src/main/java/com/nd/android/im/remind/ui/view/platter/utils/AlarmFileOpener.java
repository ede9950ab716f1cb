/*
 * Opens alarm attachments in the shared photo view pager: images from a remote or local URL, and
 * local videos. Each entry point builds a one-item Info list. The image paths go through
 * openImageViewer, which adds the finish listener and the preview callback, while playLocalVideo
 * starts the pager directly with default options.
 */
package com.nd.android.im.remind.ui.view.platter.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.im.remind.ui.ImageViewerFinishListener;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class AlarmFileOpener {

    public AlarmFileOpener() {
    }

    public static void openCsImageFile(final String pImageUrl, final String pPreviewUrl, final ImageView pThumbView, final Context pContext) {
        Info item = PicInfo.newBuilder().previewUrl(pPreviewUrl).url(pImageUrl).build();
        // The callback returns the same thumbnail view whatever URL the viewer asks about, since
        // only one item is ever passed in.
        Callback callback = new Callback() {
            @Override
            public ImageView getPreviewView(String url) {
                return pThumbView;
            }
        };
        openImageViewer(item, callback, pContext);
    }
    
    public static void playLocalVideo(String pTargetPath, String pThumbPath, Context pContext) {
        // The one thumbnail path serves as both thumb and big thumb.
        Info item = VideoInfo.newBuilder().videoUrl(pTargetPath).thumb(pThumbPath).bigthumb(pThumbPath).build();
        
        ArrayList<Info> picInfos = new ArrayList<>();
        picInfos.add(item);
        PhotoViewOptions option = new PhotoViewOptions.Builder().build();
        PhotoViewPagerManager.startView(pContext, picInfos, option);
    }

    public static void openLocalImageFile(final String pFullPath, final ImageView pThumbView, final Context pContext) {
        String fileUrl = ImageDownloader.Scheme.FILE.wrap(pFullPath);
        Info item = PicInfo.newBuilder().previewUrl(fileUrl).origUrl(fileUrl).url(fileUrl).build();
        Callback callback = new Callback() {
            @Override
            public ImageView getPreviewView(String url) {
                return pThumbView;
            }
        };
        openImageViewer(item, callback, pContext);
    }

    public static void openImageViewer(Info pItem, Callback pCallback, Context pContext) {
        // 打开查看器
        ArrayList<Info> picInfos = new ArrayList<>();
        picInfos.add(pItem);
        // The singleton finish listener is attached on every image open; playLocalVideo does not
        // attach it.
        PhotoViewOptions option = new PhotoViewOptions.Builder()
                .onFinishListener(ImageViewerFinishListener.getInstance())
                .callback(pCallback)
                .build();
        PhotoViewPagerManager.startView(pContext, picInfos, option);

    }
}
