/*
 * Parcelable record of a file or directory: a path or bare name, its last-modified time, and an id
 * that starts at a fixed default. The private Parcel constructor reads the fields in the same
 * order that writeToParcel writes them.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Parcel;
import android.os.Parcelable;

class FileInfo implements Parcelable {
    private static final long DEFAULT_ID = -2424;
    public long mID = DEFAULT_ID;
    public long mLastModified;
    public String mFilePathOrName = "";

    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public FileInfo() {
    }

    public long getDefaultID() {
        return DEFAULT_ID;
    }

    /**
     * The read order must match writeToParcel: time, path, then id.
     */
    private FileInfo(Parcel in) {
        mLastModified = in.readLong();
        mFilePathOrName = in.readString();
        mID = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders newer entries first. It returns -1 when this entry is newer than fi, 1 when it is
     * older, and 0 when they are equal; for example, 200 against 100 gives -1.
     */
    public int lastModifiedCmp(FileInfo fi) {
        return (mLastModified == fi.mLastModified) ? 0 : (mLastModified > fi.mLastModified) ? -1 : 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLastModified);
        dest.writeString(mFilePathOrName);
        dest.writeLong(mID);
    }
}
