/*
 * Plays one audio clip at a time from a local or network path through a single MediaPlayer owned
 * by an enum singleton. playVoice stores the request, then reStartMusic prepares the player on an
 * io thread via PreparePlayerOnSubscribe and starts it on the main thread via PlayStartAction.
 * pause, stop and CompletionListener undo the side effects: they close the play mode, resume other
 * apps' music through MediaKeyHelper and clear keep-screen-on.
 */
package com.nd.android.common.widget.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.IPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.PlayModeSwitchCallBack;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum AudioRecordPlayer {

    INSTANCE;

    MediaPlayer mMediaPlayer;
    Context mContext;
    String mPath;
    IPlayModeStrategy mModeStrategy;
    PlayerCallBack mPlayerCallback;
    /**
     * Pending preparation subscription; while it is not unsubscribed, reStartMusic ignores new
     * requests.
     */
    Subscription subscriber;

    PlayModeSwitchCallBack mModeChangeCallBack = new PlayModeChangeCallback(this);

    AudioRecordPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new CompletionListener(this));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 播放音频
     * @param context 上下文
     * @param path 音频地址路径（本地、网络）
     * @param config 配置
     */
    public void playVoice(Context context, @NonNull String path, @Nullable AudioRecordPlayerConfig config) {
        mContext = context;
        if (mContext == null) {
            throw new IllegalArgumentException("Context is not null!");
        }
        if (config == null) {
            config = (new AudioRecordPlayerConfig.Builder()).build();
        }
        // The config supplies a no-op callback when none was set, so later calls on
        // mPlayerCallback need no null check.
        mPlayerCallback = config.getAudioRecordPlayerCallback();

        // 之前播放的任务的模式需要关闭
        if (mModeStrategy != null) {
            // Reached on every playVoice after the first, since getModeStrategy never returns
            // null; other apps' music is therefore paused only on the first call.
            mModeStrategy.closeMode();
        } else {
            // 暂停其他地方的音乐播放
            MediaKeyHelper.pauseMusicIfActive(mContext);
        }
        // 注册新的播放模式
        mModeStrategy = config.getModeStrategy();
        mModeStrategy.closeMode();//先关闭

        mPath = path;
        // false makes PlayStartAction open the new play mode before starting.
        reStartMusic(false);
    }


    /***
     * 暂停播放
     */
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayerCallback.onPlayerPause();
            setBackgroundMusicPlay();
        }
        releaseScreenOn();
        // Cleared even when nothing was playing, so isPlaying returns false for every path
        // afterwards.
        mPath = null;
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            setBackgroundMusicPlay();
            mPlayerCallback.onPlayerStop();
        }
        releaseScreenOn();
        mPath = null;
    }

    /**
     * 该path会是当前音乐播放的path吗
     */
    public boolean isPlaying(String path) {
        // Compares only the remembered path, not the MediaPlayer state; completion does not clear
        // mPath, so a finished clip still matches until pause, stop or another playVoice.
        return mPath != null && mPath.equals(path);
    }

    final void setBackgroundMusicPlay() {
        mModeStrategy.closeMode();
        if (mContext != null) {
            MediaKeyHelper.resumeMusicIfPaused(mContext);
        }
    }

    /**
     * Preparation runs on Schedulers.io() because prepare() blocks, and the start action is
     * delivered on the main thread; a request made while one is still pending does nothing here.
     */
    private void reStartMusic(final boolean openModeOnStart) {
        if (subscriber == null || subscriber.isUnsubscribed()){
            if (mMediaPlayer != null) {
                subscriber = Observable.create(new PreparePlayerOnSubscribe(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PlayStartAction(this, openModeOnStart), new PlayErrorAction(this));
            }
        }
    }

    final void keepScreenOn(Context context) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    final void releaseScreenOn() {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
