/*
 * Picker that launches video recording through MediaRecorderFactory and returns the recorded
 * VideoInfo to an IVideoRecordInfoProvider. A click runs the provider's check and preparation,
 * then calls doVideoRecord, which on Android M and later first makes sure camera permission is
 * granted. The bar forwards activity results, and only those with the matching request code reach
 * the provider.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.sdp.im.editwidget.pickerbar.IActivityRelate;

public abstract class VideoRecordPicker extends BasePicker implements IActivityRelate {

    protected IVideoRecordInfoProvider mInfoProvider = null;

    public VideoRecordPicker(@NonNull Context context, @NonNull IVideoRecordInfoProvider provider) {
        super(context);
        mInfoProvider = provider;
    }

    @Override
    abstract protected int getLayoutId();

    @Override
    public void onClick(View view) {
        if (mInfoProvider != null) {
            if (mInfoProvider.preRecordCheck()) {
                mInfoProvider.doStuffBeforeRecordVideo();
                // Two separate codes come from the provider: one for the recorder activity's
                // result and one for the camera permission request.
                doVideoRecord(mActivity, mInfoProvider.getVideoRecordReqeustCode(), mInfoProvider.getVideoRecordPermissionRequestCode());
            }
        }
    }

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Only a successful result carrying data for this picker's request code reaches
        // onVideoRecorded.
        if (pData != null && pResultCode == Activity.RESULT_OK && mInfoProvider != null
                && pRequestCode == mInfoProvider.getVideoRecordReqeustCode()) {
            // The recorder activity's result is read under the video_info key and cast to
            // VideoInfo.
            VideoInfo videoInfo = (VideoInfo)pData.getSerializableExtra("video_info");
            if (mInfoProvider != null) {
                mInfoProvider.onVideoRecorded(videoInfo);
            }
        }
    }

    /**
     * 视频录制的需要提供的参数
     *
     */
    public interface IVideoRecordInfoProvider {
        //录制视频前进行检测
        boolean preRecordCheck();
        //在录制之前执行的操作
        void doStuffBeforeRecordVideo();

        /**
         * 获取视频录制需要的配置信息
         */
        RecorderOption getVideoRecordConfig();

        int getVideoRecordReqeustCode();

        int getVideoRecordPermissionRequestCode();

        //视频录制结束
        void onVideoRecorded(VideoInfo info);
    }

    public void doVideoRecord(@NonNull final Activity pActivity, final int pRequestCode, final int permissionRequestCode) {
        // Runtime permissions exist only from API 23; below that, CAMERA is granted at install, so
        // recording starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = pActivity.checkSelfPermission(Manifest.permission.CAMERA);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                // After asking for permission the method returns without recording, so the user
                // must click again after granting before the recorder opens.
                pActivity.requestPermissions(new String[]{Manifest.permission.CAMERA},permissionRequestCode);
                return;
            }
        }

        // Recorder options are fetched from the provider at this moment; the outcome comes back
        // through onActivityResult under pRequestCode.
        MediaRecorderFactory.toRecordVideoActivity(pActivity, mInfoProvider.getVideoRecordConfig(), pRequestCode);
    }
}
