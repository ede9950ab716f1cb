package com.nd.android.social.mediaRecorder.internal;

/**
 * 录制视频状态改变监听接口
 */
public interface MediaRecordListener
{
    /**
     * 录音机预处理完毕，开始开始录音
     */
    public abstract void onPrepared();

    /**
     * 录音机开始录制，该方法是在开始录制的时候调用
     * <hr>
     * @param pVideoFilePath 录制输出文件的路径
     */
    public abstract void onStart(String pVideoFilePath);

    /**
     * 录音机停止录制，该方法是在结束录制的时候调用
     * <hr>
     * @param pVideoFilePath 录制输出文件的路径
     */
    public abstract void onStop(String pVideoFilePath, boolean pIsTooShort);
    /**
     *  录像更新
     * <hr>
     * @param duration  当前录制时长
     */
    public abstract void onRecordingUpdate(String pVideoFilePath, int duration);
    /**
     * 录制发生错误，通过前检查确认操作
     * <hr>
     * @param pVideoFilePath
     * @param pErrorString
     */
    public abstract void onError(String pVideoFilePath, String pErrorString, String pVideoErrorCode);
    
}
