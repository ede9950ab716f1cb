/*
 * Describes how the picker changes with media kind: the SQL filter, when the camera cell shows,
 * the top folder's id and label, and an optional extra video folder.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.content.Context;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

import rx.Observable;

public interface IStrategy {

    // 是否在照片列表显示相机按钮
    boolean showCamera(int id);

    // 筛选照片的 sql
    String getSelection();

    // 相册列表使用哪个按钮
    String getBtnText(Context context);

    // 顶部目录的 id
    int getTopParentId();

    //获取其他目录
    Observable<PhotoDirectory> getVideoDir(Context context);
}
