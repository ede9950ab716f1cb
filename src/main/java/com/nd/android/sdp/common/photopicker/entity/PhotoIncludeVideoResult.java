/*
 * Holds a list of picked items with the original-size flag, copying the list both when built and
 * when read, so neither the caller's list nor a returned list shares storage with the one kept
 * here. The copies are shallow: the items themselves are shared.
 */
package com.nd.android.sdp.common.photopicker.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片结果
 */
public class PhotoIncludeVideoResult implements Serializable {

    private final ArrayList<IPickerData> mPhotoList;

    private final boolean mIsOriginal;

    public PhotoIncludeVideoResult(ArrayList<IPickerData> photoList, boolean isOriginal) {
        //保护结果集不会被修改
        mPhotoList = new ArrayList<>(photoList);
        mIsOriginal = isOriginal;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ArrayList<IPickerData> getPickerDataList() {
        return new ArrayList<>(mPhotoList);
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }
}
