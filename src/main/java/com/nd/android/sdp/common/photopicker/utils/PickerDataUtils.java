/*
 * Filters picker data by media type into a new list.
 */
package com.nd.android.sdp.common.photopicker.utils;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;

import java.util.ArrayList;
import java.util.List;

public class PickerDataUtils {

    /**
     * Types are compared by getValue, not by reference. A null mediaType returns an empty list,
     * and a null pickerDataList throws only when mediaType is non-null.
     */
    public static List<IPickerData> selectPickerDataList(ArrayList<IPickerData> pickerDataList, MediaType mediaType) {
        List<IPickerData> datas = new ArrayList<IPickerData>();
        if (mediaType != null) {
            for (int i = 0; i < pickerDataList.size(); i++) {
                final IPickerData pickerData = pickerDataList.get(i);
                if (pickerData.getMediaType().getValue() == mediaType.getValue()) {
                    datas.add(pickerData);
                }
            }
        }
        return datas;
    }
}
