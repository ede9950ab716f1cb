package com.nd.android.common.widget.recorder.library;

import java.util.concurrent.TimeoutException;

/**
 * 声音录制回调
 */
public interface IAudioRecordCallback {
	/**
	 * 录音开始
	 */
	public void startRecord();
	/**
	 * 正常录音
	 */
	public void normalRecord();
	/**
	 * 更新录音音量
	 * @param volume 音量
	 */
	public void updateVolumeView(double volume);
	/**
	 * 提示用户要取消录音
	 */
	public void tryToCancelRecord();
	/**
	 * 录音时间太长
	 * @param path 音频路径
     * @param e 异常信息
	 */
	public void recordTooLong(String path,TimeoutException e);
	/**
	 * 更新音频录制时间
	 * @param timeHasPassed 已经过了的时间
     * @param timeHasLeft 还有多久
	 */
	public void updateTime(long timeHasPassed, long timeHasLeft);
	/**
	 * 录制成功
	 * @param mp3FileName mp3 文件名称
	 */
	public void recordSuccess(String mp3FileName);
	/**
	 * 录制出错
	 * @param th 错误信息
	 */
	public void recordError(Throwable th);
}
