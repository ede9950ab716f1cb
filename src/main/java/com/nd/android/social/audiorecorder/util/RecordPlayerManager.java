/*
 * Plays recorded audio files through one shared MediaPlayer held by a singleton. playMusic stops
 * any current playback, then resets, prepares and starts the player on the given path. Natural
 * completion, explicit stops and permanent audio-focus loss all go through stopMusic, which
 * notifies the IOnAudioEnd listener with the last path played. requestAudioFocus remembers its
 * AudioManager so destroyMusic can abandon focus with the same listener before releasing the
 * player and dropping the singleton.
 */
package com.nd.android.social.audiorecorder.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class RecordPlayerManager {

	private MediaPlayer mMediaPlayer;

	private String mRecordPath;

	private static RecordPlayerManager sRecordPlayerManager;

    private IOnAudioEnd mOnAudioEnd;

    /**
     * Final, so abandonAudioFocus hands AudioManager the same listener object that
     * requestAudioFocus registered.
     */
    private final WeiboOnAudioFocusChangeListener mFocusChangeListener = new WeiboOnAudioFocusChangeListener();

    private AudioManager mFocusAudioManager;



	private RecordPlayerManager() {
		initPlayer();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


    public interface IOnAudioEnd {
        void onAudioEnd(String recordPath);
    }

	public static RecordPlayerManager getInstance() {

		if (sRecordPlayerManager == null) {
			synchronized (RecordPlayerManager.class) {
				sRecordPlayerManager = new RecordPlayerManager();
			}
		}
		return sRecordPlayerManager;
	}

	private void initPlayer() {

		mMediaPlayer = new MediaPlayer();
		// Routing completion through stopMusic means the IOnAudioEnd listener also fires when a
		// clip plays to its end.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

            @Override
			public void onCompletion(MediaPlayer mp) {

				stopMusic();
			}
		});
	}

	public boolean playMusic(String recordePath) {
		boolean isPlay = false;

		if (!TextUtils.isEmpty(recordePath)) {


			// This also fires onAudioEnd for the previously played path, or with null on the very
			// first play, before the new clip starts.
			stopMusic();

			try {

				// reset returns the player to its idle state so setDataSource is accepted again;
				// prepare is synchronous and blocks until the file is ready.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(recordePath);
				mMediaPlayer.prepare();
				mMediaPlayer.start();

				// The path is stored only after start succeeds; on IOException the previous path
				// is kept and false is returned.
				mRecordPath = recordePath;

				isPlay = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return isPlay;
	}

	public void stopMusic() {

		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
        // The listener is notified even when nothing was playing, and mRecordPath is not cleared,
        // so getAudioPath keeps returning the last path.
        if (mOnAudioEnd != null) {
            mOnAudioEnd.onAudioEnd(mRecordPath);
        }
	}

	/**
	 * 释放Player
	 */
	public void destroyMusic() {
		abandonAudioFocus();
		try {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mRecordPath = null;
			// Clearing the singleton makes the next getInstance call build a fresh player, because
			// the released one cannot be reused.
			sRecordPlayerManager = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/** 得到正在播放的音频文件路径 */
	public String getAudioPath() {
		return mRecordPath;
	}

	/** 播放器是否正在播放 */
	public boolean isPlayerPlaying() {
		boolean isPlaying = false;
		try {
			isPlaying = mMediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	/** 系统音频是否正在播放 */
	public boolean isSystemAudioPlaying(Context context) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.isMusicActive();
	}

	/**
	 * 获取音频焦点
	 * 
	 * @param context
	 * @return 获取焦点是否成功
	 */
	public boolean requestAudioFocus(Context context) {
		boolean isRequestSuccess = false;
		AudioManager mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Kept so that abandonAudioFocus can release focus later; it is reset to null there.
		mFocusAudioManager = mAudioManager;

        // The same listener object is passed on each request.
        int result = mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager
				.AUDIOFOCUS_GAIN);
		isRequestSuccess = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		return isRequestSuccess;
	}


    private class WeiboOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        private WeiboOnAudioFocusChangeListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (isPlayerPlaying()) {
                // Only permanent focus loss stops playback; transient focus-change codes fall
                // through without any action.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        RecordPlayerManager.getInstance().stopMusic();
                        break;
                }
            }
        }


    }

    public void setOnAudioEnd(IOnAudioEnd onAudioEnd) {
        mOnAudioEnd = onAudioEnd;
    }

    private void abandonAudioFocus() {
        if (mFocusAudioManager != null) {
            mFocusAudioManager.abandonAudioFocus(mFocusChangeListener);
            mFocusAudioManager = null;
        }
    }

}
