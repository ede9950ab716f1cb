/*
 * A media item from the device store: its store id, file path, raw media type code and a flag
 * barring selection. Equality and hash use the id alone, which lets the adapter's selection lists
 * find a photo again through a different instance. fromPath builds one by looking the path up in
 * MediaStore, and the Parcelable members carry all four fields in a fixed order.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.nd.sdp.imapp.fix.Hack;

public class Photo implements Parcelable, IPickerData {

    /**
     * id
     */
    private int id;
    /**
     * 图片路径
     */
    private String path;
    /**
     * The mediaType of media, MediaType.IMAGE, MediaType.VIDEO. see MediaType.java
     */
    private int mediaType;

    // 是否禁止选择
    private boolean cannotSelect;

    public Photo(int id, String path, int mediaType) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isCannotSelect() {
        return cannotSelect;
    }

    public void setCannotSelect(boolean cannotSelect) {
        this.cannotSelect = cannotSelect;
    }

    /**
     * Leaves id 0 and path null, so all photos built this way equal each other until setId is
     * called.
     */
    public Photo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Photo photo = (Photo) o;

        return id == photo.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public MediaType getMediaType() {
        // An unknown stored code comes back as NONE rather than failing.
        return MediaType.getMediaType(mediaType);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaTypeValue(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaTypeValue() {
        return mediaType;
    }

    public boolean isVideo() {
        // Compares the raw code with 3, the value of VIDEO.
        return mediaType == MediaType.VIDEO.getValue();
    }
    /**
     * 根据path创建photo
     *
     * @param context 上下文，需要一个contentResolver查询file Id
     * @param path    图片path
     * @return 图片
     */
    public static Photo fromPath(Context context, String path) {
        // Queries the external files table for rows whose DATA column equals path, newest
        // DATE_ADDED first, and builds a Photo from the first row; returns null when no row
        // matches or no cursor comes back.
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.Files.FileColumns.PARENT,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.MEDIA_TYPE};
            final Uri uri = MediaStore.Files.getContentUri("external");

            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = {path};
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                // Columns 0 and 1 are _ID and DATA by their place in projection, so reordering
                // projection changes what is read here.
                return new Photo(cursor.getInt(0), cursor.getString(1), mediaType);
            }
        } finally {
            // The finally block closes the cursor on the return path and on an exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, path, media type, flag must match the read order in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.path);
        dest.writeInt(this.mediaType);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.cannotSelect ? (byte) 1 : (byte) 0);
    }

    protected Photo(Parcel in) {
        this.id = in.readInt();
        this.path = in.readString();
        this.mediaType = in.readInt();
        this.cannotSelect = in.readByte() != 0;
    }
}
