package com.nd.android.common.widget.player;

/**
 * 音频播放状态回调
 */
public interface PlayerCallBack {
    /**播放开始*/
    void onPlayerStart();
    /**播放停止*/
    void onPlayerStop();
    /**暂停*/
    void onPlayerPause();
    /**完成*/
    void onPlayerCompletion();
    /**播放模式的改变*/
    void onPlayModeChange();
}
