/*
 * Strategy for a picker that shows only images. Its filter matches MEDIA_TYPE_IMAGE rows, its top
 * folder uses ID_ALL_PHOTO_PARENT, and it adds no extra video folder.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.content.Context;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

import rx.Observable;

public class OnlyImageStrategy implements IStrategy {

    private boolean isShowCamera;

    public OnlyImageStrategy(boolean isShowCamera) {
        this.isShowCamera = isShowCamera;
    }

    @Override
    public boolean showCamera(int id) {
        // The camera cell shows only when the constructor enabled it and the folder is the top
        // one, whose id is ID_ALL_PHOTO_PARENT (-1).
        return isShowCamera && id == -1;
    }

    @Override
    public String getSelection() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public String getBtnText(Context context) {
        return context.getResources().getString(R.string.picker_all_image);
    }

    @Override
    public int getTopParentId() {
        return MediaStoreHelper.ID_ALL_PHOTO_PARENT;
    }

    @Override
    public Observable<PhotoDirectory> getVideoDir(Context context) {
        // Emits null instead of completing empty, so the zip in getPhotoDirs still produces the
        // folder list.
        return Observable.just((PhotoDirectory) null);
    }
}
