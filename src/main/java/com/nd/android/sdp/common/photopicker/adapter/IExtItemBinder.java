/*
 * Creates and fills grid rows for one kind of picker data, which lets the grid adapter hand each
 * view type to a separate object.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.view.ViewGroup;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;

public interface IExtItemBinder<T extends IPickerData, VH extends PhotoViewHolder> {

    VH onCreateViewHolder(ViewGroup container);

    void onBindViewHolder(VH photoViewHolder, T pickerData);
}
