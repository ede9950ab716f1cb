/*
 * Launches the recording screen with a serialized RecorderOption and, if given, a VideoInfo to
 * preview. It also plays a local video through PhotoViewPagerManager. The two extra keys declared
 * here are the contract with MediaRecorderActivity. That activity reads PARAM_RECORD_OPTION when
 * it is created, reads DATA_VIDEO_INFO as preview input, and writes DATA_VIDEO_INFO into the
 * result it returns to the caller.
 */
package com.nd.android.social.mediaRecorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.social.mediaRecorder.activity.MediaRecorderActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体录制工厂类
 */
public class MediaRecorderFactory {
    private static final String TAG = "MediaRecorderFactory";

    static {
        // Runs once when the class is first initialized, so the image loader used by the photo
        // viewer is set up before any playVideo call reaches startView.
        ImageLoaderIniter.INSTANCE.init();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 接口字段
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * 录制配置
     */
    public static final String PARAM_RECORD_OPTION = "record_option";

    /**
     * 拍摄结束返回的视频信息
     */
    public static final String DATA_VIDEO_INFO = "video_info";

    public MediaRecorderFactory() {

    }

    /**
     * 启动视频拍摄Activity
     * 
     * @param activity
     *            调用页
     * @param recorderOption
     *            录制选项，不能为空
     * @param requestCode
     *            Activity Result Code
     * @return
     */
    public static boolean toRecordVideoActivity(Activity activity, RecorderOption recorderOption, int requestCode) {
        return toRecordVideoActivity(activity, recorderOption, null, requestCode);
    }

    /**
     * 启动视频拍摄Activity
     * 
     * @param activity
     *            调用页
     * @param recorderOption
     *            录制选项，不能为空
     * @param videoData
     *            待预览的视频数据，可为空
     * @param requestCode
     *            Activity Result Code
     * @return
     */
    public static boolean toRecordVideoActivity(Activity activity, RecorderOption recorderOption,
                                                VideoInfo videoData, int requestCode) {
        // Both arguments are required; a null in either returns false and nothing is launched.
        if (activity == null || recorderOption == null) {
            return false;
        }
        // An option that fails the size check is rejected, and its width and height are logged,
        // before any Intent is built.
        if (!recorderOption.checkIsValidSize()) {
            Log.d(TAG, "RecorderOption Size is invalid width=" + recorderOption.getVideoWidth() + ", height=" + recorderOption.getVideoHeight());
            return false;
        }
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra(PARAM_RECORD_OPTION, recorderOption);
        // Without videoData the activity starts in plain recording mode; with it, a freshly
        // created activity opens in preview mode.
        if (videoData != null) {
            intent.putExtra(DATA_VIDEO_INFO, videoData);
        }
        // The caller receives the outcome through onActivityResult with this requestCode;
        // returning true only means the launch was issued.
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * @deprecated use this #playVideo(FragmentActivity, String) instead
     */
    @Deprecated
    public static void playVideo(FragmentActivity activity, String localPath, String errMsg) {
        // The error message argument is ignored.
        playVideo(activity, localPath);
    }

    /**
     * 播放视频
     * 
     * @param activity
     *            调用页
     * @param localVideoPath
     *            视频本地文件路径
     */
    public static void playVideo(FragmentActivity activity, String localVideoPath) {
        // A null activity, or a null or empty path, makes the call do nothing.
        if (activity == null || TextUtils.isEmpty(localVideoPath)) {
            return;
        }
        List<Info> infos = new ArrayList<Info>();
        infos.add(com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo.newBuilder()
                .videoUrl("file://" + localVideoPath).build());
        try {
            // 打开视频查看页
            PhotoViewPagerManager.startView(activity, null, infos, 0, null);
        } catch (Exception e) {
            // Exceptions from startView are logged and swallowed instead of being passed to the
            // caller.
            e.printStackTrace();
            Log.e(TAG, "PhotoViewPagerManager.startView error :" + e.getMessage());
        }
    }
}
