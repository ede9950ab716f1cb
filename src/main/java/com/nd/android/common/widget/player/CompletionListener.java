/*
 * Handles the end of playback by notifying the callback and undoing the player's side effects.
 */
package com.nd.android.common.widget.player;

import android.media.MediaPlayer;

import com.nd.sdp.imapp.fix.Hack;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioRecordPlayer player;

    CompletionListener(AudioRecordPlayer player) {
        this.player = player;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A null strategy means playVoice never ran, and setBackgroundMusicPlay would fail on it.
        if (player.mModeStrategy != null) {
            if (player.mPlayerCallback != null) {
                player.mPlayerCallback.onPlayerCompletion();
            }
            player.setBackgroundMusicPlay();
            player.releaseScreenOn();
        }
    }
}
