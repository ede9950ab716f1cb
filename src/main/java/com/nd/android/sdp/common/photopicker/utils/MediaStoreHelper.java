/*
 * Queries the external MediaStore Files table through RxJava observables, turning rows into Photo
 * items or PhotoDirectory entries. An IStrategy supplies the media-type filter, the top folder's
 * id and label, and an optional extra video folder. That lets one set of queries serve image-only,
 * video-only and mixed pickers. getMedias and getPhotoDirs require size > 0, and rows whose file
 * is empty, missing, zero-length or inside .thumbnails are dropped. Each query runs on the
 * subscribing thread and closes its cursor in a finally block.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class MediaStoreHelper {

    /**
     * parent id for All PickerPhotos
     */
    public static final int ID_ALL_PHOTO_PARENT = -1;

    /**
     * Columns read by cursorToPhoto. getMedias and toPhotos both query with them, so removing one
     * makes getColumnIndexOrThrow fail there.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
    };

    /**
     * count(_ID) is an aggregate that gives a per-folder count only because getPhotoDirs adds a
     * group by PARENT. It is read back by the same literal name.
     */
    private static final String[] DIR_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.PARENT,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            "count(" + MediaStore.Files.FileColumns._ID + ")",
    };

    /**
     * Emits one folder's Photo items, newest first. ID_ALL_VIDEO_PARENT (-2) lists every video
     * whatever the strategy. A parentId of 0 or more narrows the strategy filter to that PARENT,
     * and other negatives such as ID_ALL_PHOTO_PARENT keep the whole filter. Paths in
     * cannotSelects are still emitted but marked unselectable.
     */
    public static Observable<Photo> getMedias(final Context context,
                                              final int parentId,
                                              final ArrayList<String> cannotSelects,
                                              final IStrategy strategy,
                                              final int offset,
                                              final int limit) {
        return Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                Cursor data = null;
                try {
                    Uri fileUri = MediaStore.Files.getContentUri("external");
                    ContentResolver contentResolver = context.getContentResolver();
                    String selection = "";
                    selection += MediaStore.Files.FileColumns.SIZE + ">0" + " AND ";

                    if (parentId == ID_ALL_VIDEO_PARENT) {
                        selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    } else {
                        selection += strategy.getSelection();
                        // Example: parentId 12 with the mixed strategy gives "size>0 AND
                        // (media_type=MEDIA_TYPE_IMAGE OR media_type=MEDIA_TYPE_VIDEO) AND
                        // parent=12".
                        if (parentId >= 0) {
                            selection += " AND " + MediaStore.Files.FileColumns.PARENT + "=" + parentId;
                        }
                    }
                    String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                    // Paging appends LIMIT to the ORDER BY text. For example, offset 40 and limit
                    // 20 give "date_added DESC limit 40,20", which is rows 41 to 60. A limit of 0
                    // or a negative offset loads every row.
                    if(limit > 0 && offset >= 0) {
                        sortOrder += " " + "limit" + " " + offset + "," + limit;
                    }
                    data = contentResolver.query(fileUri, IMAGE_PROJECTION, selection, null, sortOrder);
                    // A null cursor ends the stream with no items instead of an error.
                    if (data == null) {
                        subscriber.onCompleted();
                        return;
                    }
                    while (data.moveToNext()) {
                        // Rows rejected by cursorToPhoto are skipped, so a full page may emit
                        // fewer items than limit.
                        Photo photo = cursorToPhoto(data, cannotSelects);
                        if (photo != null) {
                            subscriber.onNext(photo);
                        }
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

    /**
     * Get a photo from a database entry.
     *
     * @param data A {@link Cursor} to load from.
     * @return A new Photo instace.
     */
    @Nullable
    private static Photo cursorToPhoto(Cursor data, ArrayList<String> cannotSelects) {
        final String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final int idColumn = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
        if (idColumn == -1) {
            return null;
        }
        final int id = data.getInt(idColumn);
        // The disk checks test the actual file, so rows whose file was deleted or emptied are
        // dropped, as are thumbnail files kept in a .thumbnails folder.
        File file = new File(path);
        String parentPathName = file.getParentFile().getName();
        if (!file.exists() || file.length() <= 0 || parentPathName.equalsIgnoreCase(".thumbnails")) {
            return null;
        }
        final int type = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
        final Photo photo = new Photo(id, path, type);
        // Marking instead of dropping keeps such paths visible. toPhotos passes null, so it marks
        // nothing.
        if (cannotSelects != null) {
            if (cannotSelects.contains(path)) {
                photo.setCannotSelect(true);
            }
        }
        return photo;
    }

    /**
     * Id of the all-videos folder, matching the -2 used by the video strategies.
     */
    private static final int ID_ALL_VIDEO_PARENT = -2;

    /**
     * Emits a single list of folders, one entry per PARENT from the grouped query. A top entry is
     * put at index 0 whose count is the sum of the folder counts, then the strategy's video
     * folder, if any, is zipped in. The video observable must emit one item, even null, or zip
     * produces no list.
     */
    public static Observable<List<PhotoDirectory>> getPhotoDirs(final Context context, final IStrategy strategy) {
        return Observable.create(new Observable.OnSubscribe<PhotoDirectory>() {
            @Override
            public void call(Subscriber<? super PhotoDirectory> subscriber) {
                Cursor data = null;
                try {
                    Uri fileUri = MediaStore.Files.getContentUri("external");
                    ContentResolver contentResolver = context.getContentResolver();
                    String selection = "";
                    selection += MediaStore.Files.FileColumns.SIZE + ">0" + " AND ";
                    selection += strategy.getSelection();
                    // The selection sits in parentheses in the WHERE clause, so this tail yields
                    // "WHERE (... and 1=1) group by (parent)". Each row is then one folder, and
                    // count(_ID) is its number of items.
                    selection += " and 1=1) group by (" +
                            MediaStore.Files.FileColumns.PARENT;
                    String[] selectionArgs = null;

                    String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                    data = contentResolver.query(fileUri, DIR_PROJECTION, selection, selectionArgs, sortOrder);
                    if (data == null) {
                        subscriber.onCompleted();
                        return;
                    }
                    while (data.moveToNext()) {
                        // PARENT becomes the directory id, so passing it to getMedias as parentId
                        // lists that folder.
                        int countId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.PARENT));
                        long id = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        // In a grouped row, _ID and DATA come from one file of the group and serve
                        // as the folder cover.
                        String cover = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        int count = data.getInt(data.getColumnIndexOrThrow("count" +
                                "(" + MediaStore.Files.FileColumns._ID + ")"));
                        // A folder whose cover path is empty, missing, zero-length or in
                        // .thumbnails is skipped whole, even if its other files exist.
                        if (!TextUtils.isEmpty(cover)) {
                            File file = new File(cover);
                            String pathName = file.getParentFile().getName();
                            if (!file.exists() || file.length() <= 0 || pathName.equalsIgnoreCase(".thumbnails")) {
                                continue;
                            }
                            int type = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                            // The displayed name is the cover's parent folder name, and the flag
                            // tells whether the cover is a video.
                            PhotoDirectory directory = new PhotoDirectory(countId, id, pathName, count, type == MediaStore
                                    .Files.FileColumns.MEDIA_TYPE_VIDEO);
                            subscriber.onNext(directory);
                        }
                    }
                    subscriber.onCompleted();
                } finally {
                    if (data != null) {
                        data.close();
                    }
                }
            }
        }).toList()
                .map(new Func1<List<PhotoDirectory>, List<PhotoDirectory>>() {
                    @Override
                    public List<PhotoDirectory> call(List<PhotoDirectory> photoDirectories) {
                        // No top entry is added when no folder survived. Example: folders with
                        // counts 3 and 5 give a top entry with count 8 that uses the first
                        // folder's cover.
                        if (!photoDirectories.isEmpty()) {
                            int count = 0;
                            for (PhotoDirectory directory : photoDirectories) {
                                count += directory.getCount();
                            }
                            PhotoDirectory photoDirectoryAll = photoDirectories.get(0);
                            PhotoDirectory directoryAll = new PhotoDirectory(strategy.getTopParentId(),
                                    photoDirectoryAll.getCoverId(), strategy.getBtnText(context), count, photoDirectoryAll
                                    .isCoverVideo());
                            photoDirectories.add(0, directoryAll);
                        }
                        return photoDirectories;
                    }
                })
                .zipWith(strategy.getVideoDir(context), new Func2<List<PhotoDirectory>, PhotoDirectory, List<PhotoDirectory>>() {
                    @Override
                    public List<PhotoDirectory> call(List<PhotoDirectory> photoDirectories, PhotoDirectory videoDirectory) {
                        // When the list is empty, a non-null video directory is added at index 0
                        // instead of index 1.
                        if (videoDirectory != null) {
                            photoDirectories.add(Math.min(1, photoDirectories.size()), videoDirectory);
                        }
                        return photoDirectories;
                    }
                });
    }

    /**
     * Looks up each path by exact DATA match and collects the found Photos in input order. Paths
     * with no row, or rows rejected by cursorToPhoto, are left out. For null or empty input it
     * emits a single null instead of a list.
     */
    public static Observable<List<Photo>> toPhotos(@NonNull final Context context,
                                                   @Nullable final List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return Observable.just(null);
        }
        return Observable.create(new Observable.OnSubscribe<Photo>() {

            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                for (int i = 0; i < paths.size(); i++) {
                    Cursor data = null;
                    try {
                        String path = paths.get(i);
                        Uri fileUri = MediaStore.Files.getContentUri("external");
                        ContentResolver contentResolver = context.getContentResolver();
                        // The path is bound as a selection argument, so quotes in file names need
                        // no escaping.
                        String selection = MediaStore.Files.FileColumns.DATA + " = ?";
                        data = contentResolver.query(fileUri, IMAGE_PROJECTION, selection, new String[]{path}, null);
                        Log.d("SQL", "call: " + selection);
                        if (data == null) {
                            subscriber.onCompleted();
                            break;
                        }
                        Photo photo = null;
                        // If a path matches several rows, only the first is used.
                        if (data.moveToFirst()) {
                            photo = cursorToPhoto(data, null);
                        }
                        if (photo == null) {
                            continue;
                        }
                        subscriber.onNext(photo);
                    } finally {
                        if (data != null) {
                            data.close();
                        }
                    }
                }
                subscriber.onCompleted();
            }
        }).toList();
    }
}
