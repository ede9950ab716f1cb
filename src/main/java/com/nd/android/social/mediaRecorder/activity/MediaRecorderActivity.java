/*
 * Drives the video capture screen. It checks the camera, builds a RecorderSurfaceView whose
 * RecorderCommand does the recording, and updates the UI from the command's callbacks (onPrepared,
 * onStart, onRecordingUpdate, onStop, onError). Progress updates are posted to ProgressHandler, so
 * the time text and progress bar change on the thread that created the handler. The shared state
 * is mVideoFile, the thumbnail bitmap and mIsPreViewMode: initOrResetView returns them to
 * ready-to-record, and updateAfterRecordedFinish switches to the play/confirm layout. Confirming
 * puts the file path, size, duration and thumbnail into a VideoInfo under DATA_VIDEO_INFO and
 * finishes with RESULT_OK. Discarding also finishes with RESULT_OK, but with an empty Intent.
 */
package com.nd.android.social.mediaRecorder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.R;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.BaseRecorder;
import com.nd.android.social.mediaRecorder.internal.MediaRecordListener;
import com.nd.android.social.mediaRecorder.internal.RecorderCommand;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.android.social.mediaRecorder.internal.RecorderSurfaceView;
import com.nd.android.social.mediaRecorder.internal.RecorderViewChangeListener;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.android.social.mediaRecorder.util.MediaRecorderUtils;
import com.nd.android.social.mediaRecorder.view.CommonDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 拍摄页
 */
public class MediaRecorderActivity extends FragmentActivity implements MediaRecordListener,
                                                                       View.OnClickListener,
                                                                       RecorderViewChangeListener {

    private static final String TAG = "MediaRecorderActivity";

    /**
     * 当前录制的视频文件
     */
    private File mVideoFile;

    /**
     * Read from the launching Intent in onCreate; it is non-null on every path that reaches
     * initComponent.
     */
    private RecorderOption mRecorderOption;
    /**
     * Created in initComponent; receives the progress messages posted by onRecordingUpdate.
     */
    private ProgressHandler mHandler;
    /**
     * Obtained from the surface view; all recording, preview, camera-switch and flash operations
     * go through it.
     */
    private RecorderCommand mRecorderCommand;

    // UI部分
    private RelativeLayout mPreviewContainer;
    private ImageView mIvSwitchCamera, mIvVideoThumb, mIvFlashLight;
    private ImageButton mIbStartRecord;
    private TextView mTvCancel, mTvOpMsg, mTvTime;
    private Button mBtReRecord, mBtOk;
    private ProgressBar mProgressBar;
    private Bitmap mVideoThumbBitmap;
    /**
     * Whether the device has a flash at all. When false, the flash button is hidden and
     * setFlashLightEnable does nothing.
     */
    private boolean mIsFlashLightEnable;

    /**
     * True when showing a video passed in by the caller or restored from saved state; back then
     * acts as confirm rather than discard.
     */
    private boolean mIsPreViewMode = false;// 标志是否为预览模式

    /**
     * Minimum brightness on the 0–255 system scale used while recording; 165/255 gives a window
     * brightness of about 0.65.
     */
    private static final int DEFAULT_BRIGHT = 165;// 165/255

	/**
	 * The only message code ProgressHandler handles; pending messages with this code are removed
	 * in updateAfterRecordedFinish.
	 */
	private static final int MSG_PROGRESS_UPDATED = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks run in order: no camera, then camera in use, then missing option. Each one
        // finishes the activity before the recorder is created.
        if (!CameraHelper.checkIsHasCamera(this)) {
            // 无摄像头
            toastAndFinish(R.string.recorder_camera_unable);// "您的设备不存在摄像头或不支持拍摄，无法录制";
        } else {
            if (!CameraHelper.checkIsCameraValid()) {
                // 摄像头被其他程序占用，不可用
                toastAndFinish(R.string.recorder_other_app_used_camera);// 您的摄像头可能被其他应用占用，请稍后再试
            } else {
                // Keeps the display on for the whole session so it does not sleep during a
                // recording.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setContentView(R.layout.recorder_activity_main);
                mRecorderOption = (RecorderOption)getIntent().getSerializableExtra(MediaRecorderFactory.PARAM_RECORD_OPTION);
                if (mRecorderOption == null) {
                    // Without the option there are no size or duration limits to apply, so the
                    // activity finishes silently.
                    finish();
                } else {
                    // Order matters: initComponent creates the views, the command and mHandler
                    // that initEvent and initOrResetView then use.
                    initComponent(savedInstanceState);
                    initEvent();
                    initOrResetView();

                    // 设置录制视频时，系统的屏幕亮度达不到拍摄标准
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    // If the setting cannot be read, the default equals the threshold and nothing
                    // changes. Brightness is only raised, never lowered: e.g. a system value of
                    // 100 becomes 165/255 ≈ 0.65, for this window only.
                    int systemBrightness = Settings.System.getInt(getContentResolver(),
                                                                  Settings.System.SCREEN_BRIGHTNESS,
                                                                  DEFAULT_BRIGHT);
                    if (systemBrightness < DEFAULT_BRIGHT) {
                        layoutParams.screenBrightness = (float)DEFAULT_BRIGHT / (float)255;
                        getWindow().setAttributes(layoutParams);
                    }
                }
            }
        }
    }

    // 弹出Toast后，退出程序
    private void toastAndFinish(int resId) {
        // A zero resource id finishes without a toast.
        if (resId != 0) {
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    // 初始化View相关的组件
    private void initComponent(Bundle savedInstanceState) {
        mIbStartRecord = (ImageButton)findViewById(R.id.recorder_btn_start);
        mTvOpMsg = (TextView)findViewById(R.id.recorder_tv_operate_msg);
        mBtReRecord = (Button)findViewById(R.id.recorder_btn_redo);
        mBtOk = (Button)findViewById(R.id.recorder_btn_ok);
        mTvTime = (TextView)findViewById(R.id.recorder_tv_time);
        mTvCancel = (TextView)findViewById(R.id.recorder_tv_cancel);
        mIvFlashLight = (ImageView)findViewById(R.id.recorder_iv_flashlight);
        mIvSwitchCamera = (ImageView)findViewById(R.id.recorder_iv_cam_switch);
        mIvVideoThumb = (ImageView)findViewById(R.id.recorder_iv_video_thumb);
        mProgressBar = (ProgressBar)findViewById(R.id.recorder_progress_bar);
        mPreviewContainer = (RelativeLayout)findViewById(R.id.recorder_previewer);

        // The surface view reports recorder events and view size changes back to this activity.
        // Its command is also given this listener and the option before the view is attached.
        BaseRecorder recorderSurfaceView = new RecorderSurfaceView(this);

        recorderSurfaceView.setMediaRecorderListener(this);
        recorderSurfaceView.setRecorderViewChangeListener(this);
        mRecorderCommand = recorderSurfaceView.getRecorderCommand();
        mRecorderCommand.setMediaRecordListener(this);
        mRecorderCommand.setRecorderOption(mRecorderOption);
        // Inserted at index 0 so the preview sits behind the buttons and thumbnail already in the
        // container.
        mPreviewContainer.addView(recorderSurfaceView.getView(),
                                  0,
                                  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.MATCH_PARENT));

        // 判断是否有闪光灯
        mIsFlashLightEnable = CameraHelper.checkIsFlashLightValid(this);
        // Saved state takes priority. After recreation the command restores its own state and the
        // preview flag is restored, and the caller's VideoInfo extra is not read again.
        if (savedInstanceState != null) {
            mRecorderCommand.onRestoreInstanceState(savedInstanceState);
            mIsPreViewMode = savedInstanceState.getBoolean("isPreViewMode");
        } else {
            //视频预览部分
            VideoInfo videoInfo = (VideoInfo)getIntent().getSerializableExtra(MediaRecorderFactory.DATA_VIDEO_INFO);
            if (videoInfo != null) {
                mRecorderCommand.setVideoInfo(videoInfo);
                mIsPreViewMode = true;
            }
        }
        // Passes flash availability to the command. The progress bar maximum is in the same units
        // as the durations later passed to setTime.
        mRecorderCommand.setFlashModeEnable(mIsFlashLightEnable);
        mProgressBar.setMax(mRecorderOption.getMaxVideoDuration());
        // The handler is bound to the thread running onCreate, so messages sent from recorder
        // callbacks are handled on that thread.
        mHandler = new ProgressHandler(this);
        if (!mIsFlashLightEnable) {
            mIvFlashLight.setVisibility(View.GONE);
        }
    }

    // 初始化View事件
    private void initEvent() {
        mIbStartRecord.setOnClickListener(this);
        mBtReRecord.setOnClickListener(this);
        mBtOk.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvSwitchCamera.setOnClickListener(this);
        mIvFlashLight.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRecorderCommand != null) {
            mRecorderCommand.onSaveInstanceState(outState);
        }
        // Stored as a serializable Boolean; the restore side reads it back with getBoolean.
        outState.putSerializable("isPreViewMode", mIsPreViewMode);
    }

    @Override
    public void onRecorderViewSizeChange(int childWidth, int childHeight) {
        // The thumbnail is sized to match the preview child so it covers the same area when shown
        // on top.
        if (mIvVideoThumb != null) {
            ViewGroup.LayoutParams params = mIvVideoThumb.getLayoutParams();
            params.width = childWidth;
            params.height = childHeight;
            mIvVideoThumb.setLayoutParams(params);
        }
    }

    // 设置录制时间
    private void setTime(int recordedTime) {
        // The time text is the number followed by a double-quote mark, e.g. 12 shows as 12".
        mProgressBar.setProgress(recordedTime);
        mTvTime.setText(recordedTime + "\"");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by identity against the stored view references; a view that matches none of
        // them is ignored.
        if (v == mBtReRecord) {
            // 点击重录按钮
            onReRecordBtnClick();
        } else if (v == mBtOk) {
            // 点击确定按钮
            onOkButtonClick();
        } else if (v == mIbStartRecord) {
            // 点击开始、停止、播放视频
            onStartButtonClick();
        } else if (v == mIvFlashLight) {
            onFlashButtonClick();
        } else if (v == mIvSwitchCamera) {
            // 点击切换摄像头按钮
            if (mRecorderCommand.switchCamera()) {
                // 需要重新设置闪光灯的可用性
                if (mIsFlashLightEnable) {
                    // On the front camera the flash icon is set to the off image and the button is
                    // disabled; the back camera re-enables it. Both apply only when the device has
                    // a flash.
                    if (mRecorderCommand.isFontCamera()) {
                        // 切换到前置时，闪光灯不可用
                        mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_prohibit);
                        setFlashLightEnable(false);
                    } else {
                        setFlashLightEnable(true);
                    }
                }
            } else {
                // 如果切换失败
                Toast.makeText(this, R.string.recorder_camera_switch_fail, Toast.LENGTH_SHORT).show();
            }
        } else if (v == mTvCancel) {
            // 退出录像
            doBack();
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * 退出录像
     */
    private void doBack() {
        // In preview mode, back confirms, so the previewed video is returned rather than
        // discarded.
        if (mIsPreViewMode) {
            onOkButtonClick();
        } else {
            // A running recording is stopped before deciding whether to ask for confirmation.
            if (mRecorderCommand != null && mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia();
            }
            // A recorded video needs confirmation: confirming deletes the file and exits, while
            // cancelling only closes the dialog.
            if (mRecorderCommand != null && mRecorderCommand.isRecorded()) {
                new CommonDialog.Builder(this).setMessage(R.string.recorder_confirm_give_up_video)
                                              .setNegativeButton(R.string.recorder_cancel,
                                                                 new DialogInterface.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(DialogInterface dialog, int which) {
                                                                         dialog.dismiss();
                                                                     }
                                                                 })
                                              .setPositiveButton(R.string.recorder_ok,
                                                                 new DialogInterface.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(DialogInterface dialog,
                                                                                         int which) {
                                                                         deleteVideoFile();
                                                                         doNoneBack();
                                                                     }
                                                                 })
                                              .create()
                                              .show();
            } else {
                doNoneBack();
            }

        }
    }

    /**
     * 无需确认，直接退出录制页面
     */
    private void doNoneBack() {
        // The result is RESULT_OK even when nothing is returned; callers tell the cases apart by
        // whether DATA_VIDEO_INFO is present.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    // 点击闪光灯按钮
    private void onFlashButtonClick() {
        // Cycles off → torch → auto → off, updating the icon at each step; any other mode reported
        // by the command is left unchanged.
        String flashMode = mRecorderCommand.getFlashMode();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_open);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_auto);
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_prohibit);
        }
    }

    // 开始录制视频视频，开始播放视频
    private void onStartButtonClick() {
        // The status decides what the single start button does: 2 stops recording, 3 plays the
        // recorded or previewed file, and any other value starts recording and shows the progress
        // bar.
        int recordStatus = mRecorderCommand.getRecordStatus();
        switch (recordStatus) {
            case 2:
                // 正在录制，停止录制
                mRecorderCommand.stopRecordMedia();
                break;
            case 3:
                // 预览或已录制完毕
                MediaRecorderFactory.playVideo(this, mVideoFile.getAbsolutePath());
                break;
            default:
                // 未开始录制或准备好，开始录制
                mRecorderCommand.startRecordMedia();
                mProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 点击确认录制
    private void onOkButtonClick() {
        // If no file exists, an Intent without DATA_VIDEO_INFO is returned, the same result as
        // discarding.
        Intent data = new Intent();
            if (isVideoFileExist()) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideoFilePath(mVideoFile.getAbsolutePath());
                videoInfo.setVideoSize(mVideoFile.length());
                // The duration is read from the file itself. Integer.valueOf below requires this
                // string to be a decimal integer, or it throws NumberFormatException.
                String videoDuration = MediaRecorderUtils.getVideoDuration(mVideoFile.getAbsolutePath());
                //保存视频缩略图到本地文件
                saveBitmap(videoInfo);
                videoInfo.setVideoDuration(Integer.valueOf(videoDuration));
                data.putExtra(MediaRecorderFactory.DATA_VIDEO_INFO, videoInfo);
            }
            setResult(RESULT_OK, data);
            finish();
    }

    //保存视频缩略图到本地文件
    private void saveBitmap(VideoInfo videoInfo){
        // The thumbnail path comes from the option. The file is opened before the bitmap is
        // generated, so it is created even when no thumbnail can be made.
        String videoThumbImgPath = mRecorderOption.getVideoThumbPath(this);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(videoThumbImgPath);
            // The bitmap may already exist from displayVideoThumbnail; otherwise it is generated
            // now.
            if(mVideoThumbBitmap == null){
                generateVideoThumbnail();
            }
            if(mVideoThumbBitmap != null){
                // PNG is lossless, so the quality value 90 has no effect on the output.
                mVideoThumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                videoInfo.setWidth(mVideoThumbBitmap.getWidth());
                videoInfo.setHeight(mVideoThumbBitmap.getHeight());
                // The image view is cleared before recycling so it never draws a recycled bitmap.
                mIvVideoThumb.setImageDrawable(null);
                mVideoThumbBitmap.recycle();
                mVideoThumbBitmap = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is set whether or not writing the thumbnail succeeded.
        videoInfo.setVideoThumbImgPath(videoThumbImgPath);
    }

    // 点击重录按钮
    private void onReRecordBtnClick() {
        // Discarding needs confirmation; only the positive button resets.
        new CommonDialog.Builder(this).setMessage(R.string.recorder_confirm_give_up_video)
                                      .setNegativeButton(R.string.recorder_cancel, new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              dialog.dismiss();
                                          }
                                      })
                                      .setPositiveButton(R.string.recorder_ok, new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              resetAction();
                                          }
                                      })
                                      .create()
                                      .show();
    }

    // 重置并重新布局
    private void resetAction() {
        // Order: leave preview mode, delete the file and bitmap, reset the UI, then release the
        // recorder and restart the camera preview.
        mIsPreViewMode = false;
        deleteVideoFile();
        initOrResetView();
        mRecorderCommand.release();
        mRecorderCommand.startCameraPreview();
    }

    // 初始化View
    private void initOrResetView() {
        // Returns every control to the ready-to-record state; used on first creation and after
        // each reset.
        mVideoFile = null;
        // Both toggles are re-enabled here; setFlashLightEnable still does nothing on devices
        // without a flash.
        setFlashLightEnable(true);
        setSwitchCameraEnable(true);
        mIvVideoThumb.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setProgress(0);
        mTvTime.setVisibility(View.INVISIBLE);
        mTvOpMsg.setText(getString(R.string.recorder_click_to_record));// 点击录像
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_start_record_selector);
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    // 设置闪光灯是否可用
    private void setFlashLightEnable(boolean enabled) {
        // Disabled buttons are dimmed to 20% opacity.
        if (mIsFlashLightEnable) {
            mIvFlashLight.setEnabled(enabled);
            mIvFlashLight.setAlpha(enabled ? 1f : 0.2f);
        }
    }

    // 设置摄像头切换是否可用
    private void setSwitchCameraEnable(boolean enabled) {
        mIvSwitchCamera.setEnabled(enabled);
        mIvSwitchCamera.setAlpha(enabled ? 1f : 0.2f);
    }

    /**
     * Also raised after a camera switch, so an existing recording must be shown again instead of
     * restarting the preview.
     */
    @Override
    public void onPrepared() {
        // 如果是切换摄像头，导致Prepared事件，需要重新启动或播放预览或已录制视频
        if (mRecorderCommand.isRecorded()) {
            // 已录制的视频
            mProgressBar.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            setTime(mRecorderCommand.getRecordDuration());
            updateAfterRecordedFinish(mRecorderCommand.getVideoFilePath());
        } else {
            // The option is re-applied before previewing. If the preview cannot start, the
            // recorder is released and the activity finishes.
            if (mRecorderOption != null) {
                mRecorderCommand.setRecorderOption(mRecorderOption);
            }
            // 摄像头预览
            mIvVideoThumb.setVisibility(View.GONE);
            if (!mRecorderCommand.startCameraPreview()) {
                Toast.makeText(this, R.string.recorder_camera_preview_err, Toast.LENGTH_SHORT).show();
                mRecorderCommand.release();
                finish();
            }

        }
    }

    /**
     * 录制完成或播放时，重新布局
     * 
     * @param videoPath
     *            录制好的视频地址
     */
    public void updateAfterRecordedFinish(String videoPath) {
        // Switches to the playback layout: the start button becomes play, redo and OK appear, and
        // camera switch and flash are disabled.
        mVideoFile = new File(videoPath);
        displayVideoThumbnail();
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_play_record_selector);
        mTvOpMsg.setText(getString(R.string.recorder_click_to_play));
        mBtReRecord.setVisibility(View.VISIBLE);
        mBtOk.setVisibility(View.VISIBLE);
        setSwitchCameraEnable(false);
        setFlashLightEnable(false);
        // Pending progress messages are dropped so a late update cannot overwrite the final time.
        mHandler.removeMessages(MSG_PROGRESS_UPDATED);
    }

    @Override
    public void onStart(String filePath) {
        // 开始录制
        mVideoFile = null;
        // Clears any previous file reference and locks camera switching while recording.
        setSwitchCameraEnable(false);
        mProgressBar.setProgress(0);
        mTvTime.setText("0\"");
        mTvTime.setVisibility(View.VISIBLE);
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_stop_record_selector);
        mTvOpMsg.setText(getString(R.string.recorder_click_to_stop));
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRecordingUpdate(String filePath, int recordDuration) {
        // 正在录制
        Message msg = mHandler.obtainMessage(MSG_PROGRESS_UPDATED);
        // Boxed as an Integer; ProgressHandler unboxes it back to an int.
        msg.obj = recordDuration;
        msg.sendToTarget();
    }

    @Override
    public void onStop(String videoPath, boolean isTooShort) {
        // 停止录制，完毕或录制时间过短
        if (!isTooShort) {
            updateAfterRecordedFinish(videoPath);
        } else {
            // 录制时间过短
            Toast.makeText(this,
                           String.format(getString(R.string.recorder_min_time_limit), mRecorderOption.getMinVideoDuration()),
                           Toast.LENGTH_SHORT)
                 .show();
            // A too-short recording is announced with the option's minimum duration and then
            // discarded through resetAction.
            resetAction();
        }
    }

    @Override
    public void onError(String filePath, String errCode, String errMsg) {
        // 发生错误（Camera打开、视频录制），都抛弃此次录制
        Log.e(TAG, errCode);
        // Any error discards the current attempt and returns to preview; only the error code is
        // logged.
        resetAction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording stops the recording; otherwise the recorder is
        // released.
        if (mRecorderCommand != null) {
            if (mRecorderCommand.isRecording()) {
                // 正在录制，停止录制
                mRecorderCommand.stopRecordMedia();
            } else {
                mRecorderCommand.release();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview restarts on resume only when the command reports status 1; other statuses
        // are left as they are.
        if (mRecorderCommand != null && mRecorderCommand.getRecordStatus() == 1) {
            mRecorderCommand.startCameraPreview();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail bitmap is recycled when the activity is destroyed.
        recycleBitmap();
    }

    // 视频文件是否存在
    private boolean isVideoFileExist() {
        // False when no file reference is held or the file is no longer on disk.
        return mVideoFile != null && mVideoFile.exists();
    }

    // 删除视频文件
    private void deleteVideoFile() {
        if (isVideoFileExist()) {
            // The bitmap is recycled only when a file was actually deleted.
            mVideoFile.delete();
            recycleBitmap();
        }
    }

    // 清除Bitmap资源
    private void recycleBitmap() {
        // Repeated calls do nothing once the bitmap has been cleared or recycled.
        if (mVideoThumbBitmap != null && !mVideoThumbBitmap.isRecycled()) {
            mVideoThumbBitmap.recycle();
            mVideoThumbBitmap = null;
        }
    }

    // 显示视频缩略图
    private void displayVideoThumbnail() {
        // With no file, nothing is shown; if no thumbnail can be made, a toast is shown and the
        // image view is left unchanged.
        if (isVideoFileExist()) {
            generateVideoThumbnail();
            if (mVideoThumbBitmap != null) {
                mIvVideoThumb.setImageBitmap(mVideoThumbBitmap);
                mIvVideoThumb.bringToFront();
                mIvVideoThumb.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, R.string.recorder_create_video_thumb_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 生成获取视频缩略图
    private void generateVideoThumbnail() {
        // Requires mVideoFile to be non-null; callers check the field for null afterwards.
        mVideoThumbBitmap = MediaRecorderUtils.getVideoThumbnail(mVideoFile.getAbsolutePath());
    }

    /**
     * UI进度条消息处理
     */
    private static class ProgressHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity alive; messages that
         * arrive after it is collected are dropped.
         */
        private WeakReference<MediaRecorderActivity> mActivityWf;

        public ProgressHandler(MediaRecorderActivity activity) {
            mActivityWf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_UPDATED:
                    MediaRecorderActivity activity = mActivityWf.get();
                    if (activity != null) {
                        // The duration arrives in msg.obj, boxed in onRecordingUpdate.
                        int recordDuration = (Integer)msg.obj;
                        activity.setTime(recordDuration);
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    }

}
