package com.nd.android.social.mediaRecorder.internal;

import android.os.Bundle;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;

/**
 * 录制视频操作接口
 * 
 *
 */
public interface RecorderCommand
{
    /**
     * 恢复数据接口
     * <hr>
     * @param savedInstanceState
     */
	public void onRestoreInstanceState(Bundle savedInstanceState);
	
	/**
	 * save数据接口
	 * <hr>
	 * @param outState
	 */
    public void onSaveInstanceState(Bundle outState);
    
    /**
     * 打开预览接口
     * <hr>
     * @return
     */
    public boolean startCameraPreview();
    
    /**
     * 开始录制视频接口
     */
    public void startRecordMedia();
    
    /**
     * 停止录制视频接口
     */
    public void stopRecordMedia();
    
    /**
     * 录制状态
     * @return
     */
    public boolean isRecording();
    
    /**
     * 录制完成状态
     * @return
     */
    public boolean isRecorded();
    
    /**
     * 获取当前录制时长
     * @return
     */
    public int getRecordDuration();
    
    /**
     * 获取输出文件路径
     * @return
     */
    public String getVideoFilePath();
    
    /**
     * 设置录制选项参数
     * @param pRecorderOption
     */
    public void setRecorderOption(RecorderOption pRecorderOption);
    
    /**
     * 翻转摄像头
     * @return
     */
    public boolean switchCamera();
    
    /**
     * 是否前置摄像头
     * @return
     */
    public boolean isFontCamera();
    
    /**
     * 获取视频录制状态
     * @return
     */
    public int getRecordStatus();

    /**
     * 释放所有控制器
     */
    public void release();
    
    /**
     * 获取闪光状态
     * @return
     */
    public String getFlashMode();
    
    /**
     * 设置闪光状态
     * @param pFlashMode
     */
    public void setFlashMode(String pFlashMode);
    
    /**
     * 设置闪光可用
     * @param pCameraFlashEnable
     */
    public void setFlashModeEnable(boolean pCameraFlashEnable);
    
    /**
     * 设置自定义视频信息
     * @param pVideoInfo
     */
    public void setVideoInfo(VideoInfo pVideoInfo);
    
    /**
     * 设置录制监听回调
     * @param pMediaRecordListener
     */
    public void setMediaRecordListener(MediaRecordListener pMediaRecordListener);
}
