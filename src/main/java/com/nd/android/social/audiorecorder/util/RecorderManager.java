/*
 * Records microphone audio into AMR-NB files held in a directory fixed when the singleton is first
 * created. prepareRecorder creates the directory if needed, picks a random UUID file name, and
 * configures and starts a new MediaRecorder. It then reports success or failure to a weakly held
 * listener. release stops and frees the recorder but keeps the file; cancel also deletes it.
 * getVoiceLevel maps the current amplitude to a UI level from 1 to max.
 */
package com.nd.android.social.audiorecorder.util;

import android.media.MediaRecorder;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 录制音频管理器Util
 *
 */
public class RecorderManager {
	private MediaRecorder mMediaRecorder;

	/**
	 * Static and assigned only in the constructor, so a different dir passed to later
	 * getRecorderManager calls is ignored once the instance exists.
	 */
	private static String sDir;

	private String mCurPath;

	private WeakReference<RecorderManagerListener> mListenerWk;

	private static RecorderManager sRecorderManager;

	/**
	 * @param dir 存放音频文件存放目录
	 */
	private RecorderManager(String dir) {
		sDir = dir;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 单例获取RecorderManager实例对象
	 */
	public static RecorderManager getRecorderManager(String dir) {
		if (sRecorderManager == null) {
			synchronized (RecorderManager.class) {
				sRecorderManager = new RecorderManager(dir);
			}
		}
		return sRecorderManager;
	}

	/** 准备录制音频，并开始录制 */
	public void prepareRecorder() {
		File dirFile = new File(sDir);

		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		String fileName = generateName();
		File recorderFile = new File(dirFile, fileName);
		// The path is recorded before recording starts, so cancel can delete the file even if the
		// recorder fails to start.
		mCurPath = recorderFile.getAbsolutePath();

		try {
			mMediaRecorder = new MediaRecorder();
			// 设置音频源为麦克风，并设置输出音频文件路径
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFile(mCurPath);

			// 设置输出格式 保存到本地的音频格式是amr
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 设置音频编码
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			mMediaRecorder.prepare();
			mMediaRecorder.start();// 开始录音

			// Both checks are needed: the listener may never have been set, or it may already have
			// been garbage-collected.
			if (mListenerWk != null && mListenerWk.get() != null) {
				mListenerWk.get().wellPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mListenerWk != null && mListenerWk.get() != null) {
				mListenerWk.get().failPrepared();
			}
		}

	}

	/**
	 * 暂停录音（暂无实际操作）
	 */
	public void pause() {
		if (mMediaRecorder != null) {
		}
	}

	/**
	 * 释放MediaRecorder
	 */
	public void release() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setOnInfoListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				// stop throws a RuntimeException when no valid audio data was captured, for
				// example when it is called right after start; catching it lets release below
				// still run.
				mMediaRecorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	/**
	 * 取消录音
	 *
	 * 先调用{@link #release()} 释放MediaRecorder 再去删除录制文件{@link #mCurPath}
	 */
	public void cancel() {
		release();

		// mCurPath is cleared only when the file existed and a delete was attempted.
		if (mCurPath != null) {
			File file = new File(mCurPath);
			if (file.exists()) {
				file.delete();
				mCurPath = null;
			}
		}
	}

	/**
	 * 录制音频文件路径
	 * @return {@link #mCurPath}
	 */
	public String getPath() {
		return mCurPath;
	}

	/**
	 * 为录制音频状态UI提供，录音等级
	 * @param max 录音等级总数，有几个级别
	 * @return 返回，录制声波振幅的音级，随振幅变大，增大音级
	 */
	public int getVoiceLevel(int max) {
		int level = 1;
		if (max >= 1 && mMediaRecorder != null) {
			try {

				// getMaxAmplitude returns the peak since the previous call; for example, 2000
				// gives a ratio of 100, and any value under 20 is raised to 1, which yields 0 dB.
				double ratio = mMediaRecorder.getMaxAmplitude() / 20.0;
				if (ratio < 1) {
					ratio = 1;
				}

				double db = 20 * Math.log10(ratio);
				// log10(1638) ≈ 3.214, times 20 ≈ 64.29, truncated to 64; capping db at 63 keeps
				// the result below max.
				int voiceValue = (int) (Math.log10(1638.0) * 20.0);
				db = Math.min(db, voiceValue - 1);

				// With max 7: 0 dB gives 0 + 1 = 1; 40 dB gives (int) 4.375 + 1 = 5; the 63 dB cap
				// gives (int) 6.89 + 1 = 7, so the level stays within 1..max.
				level = (int) (max * db / voiceValue) + 1;

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		return level;
	}

	/**
	 * 以uuid形式生成音频文件临时文件名
	 * @return 返回UUID.randomUUID临时文件名
	 */
	private String generateName() {
		return UUID.randomUUID().toString() + ".amr";
	}

	/**
	 * RecorderManager录制音频状态监听器
	 */
	public interface RecorderManagerListener {
		/** 准备完成 */
		void wellPrepared();

		/** 准备失败 */
		void failPrepared();
	}

	/**
	 * 为{@link RecorderManagerListener}设置监听器
	 * @param mOnRecorderManagerListener 音频录制组件 实现的接口
	 */
	public void setOnRecorderManagerListener(RecorderManagerListener mOnRecorderManagerListener) {
		this.mListenerWk = new WeakReference<RecorderManagerListener>(mOnRecorderManagerListener);
	}
}
