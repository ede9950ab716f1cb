/*
 * Keeps one process-wide MediaPlayer for playing recordings by path, and remembers the last path
 * started. playMusic stops any current sound, then resets and synchronously prepares the player
 * before starting it. The completion listener set in initPlayer calls stopMusic when a clip ends.
 * destroyMusic releases the player and clears the singleton, so the next getInstance builds a
 * fresh one. Audio focus requests attach a listener that stops playback on permanent focus loss.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class RecordPlayerManager {

    /**
     * Cleared by destroyMusic so that a released player is not handed out again.
     */
    private static RecordPlayerManager sRecordPlayerManager;
    private MediaPlayer mMediaPlayer;
    private String mRecordPath;

    private RecordPlayerManager() {
        initPlayer();
    }

    /**
     * Creates the manager, and with it a new MediaPlayer, whenever no instance exists.
     */
    public static RecordPlayerManager getInstance() {
        if (sRecordPlayerManager == null) {
            synchronized (RecordPlayerManager.class){
                sRecordPlayerManager = new RecordPlayerManager();
            }

        }
        return sRecordPlayerManager;
    }

    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopMusic();
            }
        });
    }

    /**
     * 根据地址播放音频
     */
    public boolean playMusic(String recordePath) {

        boolean isPlaySuccess = false;

        // An empty path returns false without stopping current playback.
        if (TextUtils.isEmpty(recordePath)) {

            return isPlaySuccess;
        }
        stopMusic();

        try {
            // reset returns the player to idle, so setDataSource is allowed after an earlier clip.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(recordePath);
            // prepare blocks until the source is ready. An IOException leaves isPlaySuccess false
            // and mRecordPath unchanged.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mRecordPath = recordePath;
            isPlaySuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isPlaySuccess;
    }

    /**
     * 停止播放
     */
    public void stopMusic() {

        try {
            // An IllegalStateException from isPlaying or stop is logged and ignored.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁播放器
     */
    public void destroyMusic() {

        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // After release this player is unusable; dropping sRecordPlayerManager makes
            // getInstance create a new one.
            mRecordPath = null;
            sRecordPlayerManager = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取播放器正在播放的录音文件的路径
     */
    public String getAudioPath() {
        // Holds the last path started successfully. Stopping or completing playback does not clear
        // it; only destroyMusic does.
        return mRecordPath;
    }

    /**
     * 返回 音频播放器是否播放状态
     * true:播放 false:未播放
     */
    public boolean isPlayerPlaying() {

        boolean isPlaying = false;
        try {
            isPlaying = mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return isPlaying;
    }


    /**
     * 返回系统音频播放状态
     * true:播放 false:未播放
     */
    public boolean isSystemAudioPlaying(Context mContext) {

        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.isMusicActive();

    }

    /**
     * 请求音频焦点
     * true:请求成功
     */
    public boolean requestAudioFocus(Context mContext) {

        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // A new listener is registered on every call, each tied to this manager.
        int result = am.requestAudioFocus(new CollectionsOnAudioFocusChangeListener(),
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

    }

    /**
     * 录音播放结束的回调
     */
    public interface IOnAudioEnd {
        void onAudioEnd(String audioPath);
    }


    private class CollectionsOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only permanent focus loss stops playback, and only while the player is playing;
            // transient losses are ignored.
            if (RecordPlayerManager.this.isPlayerPlaying() && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                RecordPlayerManager.getInstance().stopMusic();

            }
        }
    }
}
