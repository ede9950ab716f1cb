/*
 * Strategy for a picker that shows both images and videos. Its filter matches either media type,
 * and its top folder uses ID_ALL_PHOTO_PARENT. getVideoDir also builds one extra all-videos folder
 * with id -2, and getPhotoDirs zips it into the folder list at index 1.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

import rx.Observable;
import rx.Subscriber;

public class VideoAndImageStrategy implements IStrategy {

    private static final String[] VIDEO_DIR_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
    };

    private boolean isShowCamera;

    public VideoAndImageStrategy(boolean isShowCamera) {
        this.isShowCamera = isShowCamera;
    }

    @Override
    public boolean showCamera(int id) {
        // The camera cell shows only in the top folder (-1) and only when the constructor enabled
        // it.
        return isShowCamera && id == -1;
    }

    @Override
    public String getSelection() {
        // The OR is wrapped in parentheses because callers append " AND parent=..." after it.
        // Without them, "image OR video AND parent=5" would bind AND first and match images from
        // every folder.
        String selection = "";
        selection += " (" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        selection += " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") ";
        return selection;
    }

    @Override
    public String getBtnText(Context context) {
        return context.getResources().getString(R.string.picker_video_image);
    }

    @Override
    public int getTopParentId() {
        return MediaStoreHelper.ID_ALL_PHOTO_PARENT;
    }

    @Override
    public Observable<PhotoDirectory> getVideoDir(final Context context) {
        // Emits exactly one item: the all-videos folder, or null when there are no videos or the
        // query fails. The zip in getPhotoDirs needs that one item to produce its list.
        return Observable.create(new Observable.OnSubscribe<PhotoDirectory>() {

            @Override
            public void call(Subscriber<? super PhotoDirectory> subscriber) {

                Cursor data = null;
                try {
                    Uri fileUri = MediaStore.Files.getContentUri("external");
                    ContentResolver contentResolver = context.getContentResolver();
                    String selection = "";
                    selection += MediaStore.Files.FileColumns.SIZE + ">0" + " AND ";
                    selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    // With DATE_ADDED DESC, the first row is the newest video, and its id becomes
                    // the folder cover.
                    String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                    data = contentResolver.query(fileUri, VIDEO_DIR_PROJECTION, selection, null, sortOrder);
                    // A null cursor still emits null before completing, so the zip is not starved.
                    if (data == null) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return;
                    }
                    // count is the number of video rows with size > 0. Unlike getPhotoDirs, it
                    // skips the on-disk checks.
                    int count = data.getCount();
                    if (count > 0) {
                        data.moveToNext();
                        long id = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        // -2 为全部视频目录的 id
                        PhotoDirectory directory = new PhotoDirectory(-2, id,
                                context.getString(R.string.picker_all_video), count, true);
                        subscriber.onNext(directory);
                    } else {
                        subscriber.onNext(null);
                    }
                    subscriber.onCompleted();
                } finally {
                    if (data != null) {
                        data.close();
                    }
                }
            }
        });
    }

}
