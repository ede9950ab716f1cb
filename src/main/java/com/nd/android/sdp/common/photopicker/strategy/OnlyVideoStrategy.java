/*
 * Strategy for a picker that shows only videos. Its filter matches MEDIA_TYPE_VIDEO rows, and it
 * never shows a camera cell.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.content.Context;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

import rx.Observable;

public class OnlyVideoStrategy implements IStrategy {

    @Override
    public boolean showCamera(int id) {
        return false;
    }

    @Override
    public String getSelection() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public String getBtnText(Context context) {
        return context.getResources().getString(R.string.picker_all_video);
    }

    @Override
    public int getTopParentId() {
        // 全部视频目录的 id
        return -2;
    }

    @Override
    public Observable<PhotoDirectory> getVideoDir(Context context) {
        // Emits null so no second all-videos folder is zipped in next to the top entry.
        return Observable.just((PhotoDirectory) null);
    }

}
