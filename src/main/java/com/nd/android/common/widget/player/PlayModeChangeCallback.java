/*
 * Reacts to a play-mode switch reported by the strategy: it restarts the current clip from the
 * beginning and then tells the callback.
 */
package com.nd.android.common.widget.player;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.PlayModeSwitchCallBack;
import com.nd.sdp.imapp.fix.Hack;

class PlayModeChangeCallback implements PlayModeSwitchCallBack {

    final AudioRecordPlayer player;

    PlayModeChangeCallback(AudioRecordPlayer player) {
        this.player = player;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void change() {
        if (player.mMediaPlayer != null && player.mMediaPlayer.isPlaying()){
            try {
                // If seekTo throws, the exception is printed and onPlayModeChange is not called.
                player.mMediaPlayer.seekTo(0);
                player.mPlayerCallback.onPlayModeChange();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
