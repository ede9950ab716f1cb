/*
 * Contract for a bar that holds BasePicker items, receives activity lifecycle events, and hands
 * activity results on to its pickers.
 */
package com.nd.sdp.im.editwidget.pickerbar.bar;

import android.content.Intent;

import com.nd.sdp.im.editwidget.pickerbar.picker.BasePicker;

public interface IPickerBar {
    //里面包含多个BasePicker
    void addPicker(BasePicker picker);
    void removePicker(BasePicker picker);

    //可能也需要对Activity的生命周期进行处理
    void onStart();

    void onPause();

    void onStop();

    void onDestory();

    void onResume();

    //将Activity结果分发给各Picker
    void onActivityResult(int pRequestCode, int pResultCode, Intent pData);
}
