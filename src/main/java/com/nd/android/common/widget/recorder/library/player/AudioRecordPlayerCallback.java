package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;

/**
 * <p>音频播放回调,实现回调接口可以定制自己的播放回调的组件以及相应逻辑</p>
 */
public interface AudioRecordPlayerCallback {

    /**
     * 开始播放时调用 可以根据播放的事件改变视图 如 开始动画
     *
     * @param audioRecordPlayer 播放的音频对象
     */
    void onStartPlayer(MediaPlayer audioRecordPlayer);

    /**
     * 停止播放时调用
     */
    void onStopPlayer();



    /**
     * 根据自己的实际情况重写  需要自己进行资源的释放
     */
    void onPlayComplete();

    /**
     * 初始化播放器时调用
     */
    void onInitPlayer(MediaPlayer audioRecordPlayer);
}
