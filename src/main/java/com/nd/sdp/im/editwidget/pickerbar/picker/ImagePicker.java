/*
 * Picker that opens the photo picker activity and hands the selection to an ImageInfoProvider. On
 * a click, the provider first approves, then prepares, then supplies the request code and the
 * config used to start PhotoPickerActivity. When the bar forwards a RESULT_OK result with that
 * same request code, the serialized selection goes back to the provider.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.sdp.im.editwidget.pickerbar.IActivityRelate;

/***
 * 该类的主要功能为封装了发送图片的操作<br/>
 * 使用的代理回调 ImageInfoProvider 提供配置相关的信息
 *
 */
public abstract class ImagePicker extends BasePicker implements IActivityRelate {

    public ImageInfoProvider mInfoProvider = null;

    public ImagePicker(@NonNull Context context, @NonNull ImageInfoProvider provider) {
        super(context);

        //请求参数信息提供回调
        mInfoProvider = provider;
    }

    @Override
    public void onClick(View view) {
        if (mInfoProvider != null) {
            // A false check cancels the launch before any other provider method is called.
            if (mInfoProvider.prePickImageCheck()) {
                mInfoProvider.doStuffBeforePickImage();
                int nRequestCode = mInfoProvider.getImagePickerRequestCode();
                PickerConfig config = mInfoProvider.getImagePickerConfig();
                PhotoPickerActivity.startWithConfig(mActivity, nRequestCode, config);
            }
        }
    }

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        if (pResultCode == Activity.RESULT_OK && pData != null) {
            // Compares against a fresh provider call, so the provider must return the same code
            // here as at launch, for example 1001 both times, or the result is ignored.
            if (pRequestCode == mInfoProvider.getImagePickerRequestCode()) {
                // The key and the cast must match what PhotoPickerActivity puts in its result
                // intent.
                PhotoIncludeVideoResult selectedImageResults = (PhotoIncludeVideoResult)pData.getSerializableExtra("selected_photo_include_video");
                mInfoProvider.onPickImageOrVideoResult(selectedImageResults);
            }
        }
    }


    /**
     * 获取图片选择控件需要的参数
     */
    public interface ImageInfoProvider {
        boolean prePickImageCheck();
        void doStuffBeforePickImage();
        //获取发送影音需要的RequestCode
        int getImagePickerRequestCode();
        //获取影音选择需要配置的参数信息
        PickerConfig getImagePickerConfig();

        void onPickImageOrVideoResult(PhotoIncludeVideoResult result);
    }

}
