/*
 * Parcelable result of a pick: a list of file paths and the original-size flag. The constructor
 * and setter keep the given list itself, while getPathList hands out a copy, or an empty list when
 * none is held, so it never returns null. writeToParcel writes the list and then the flag, the
 * order in which the Parcel constructor reads them back.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 图片结果
 */
public class PhotoPickerResult implements Parcelable {

    private ArrayList<String> mPathList;

    private boolean isOriginal;

    public PhotoPickerResult(ArrayList<String> pathList, boolean isOriginal) {
        this.isOriginal = isOriginal;
        // Stored without copying, so later changes to the caller's list show up here.
        mPathList = pathList;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected PhotoPickerResult(Parcel in) {
        mPathList = in.createStringArrayList();
        isOriginal = in.readByte() != 0;
    }

    public ArrayList<String> getPathList() {
        return mPathList == null ? new ArrayList<String>() : new ArrayList<String>(mPathList);
    }

    public void setPathList(ArrayList<String> pathList) {
        mPathList = pathList;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public PhotoPickerResult createFromParcel(Parcel in) {
            return new PhotoPickerResult(in);
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mPathList);
        // One byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isOriginal ? 1 : 0));
    }
}
