/*
 * Runs on the main thread once preparation has emitted; it starts playback and applies its side
 * effects.
 */
package com.nd.android.common.widget.player;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

class PlayStartAction implements Action1<String> {

    final AudioRecordPlayer player;
    final boolean openModeOnStart;

    PlayStartAction(AudioRecordPlayer player, boolean openModeOnStart) {
        this.player = player;
        this.openModeOnStart = openModeOnStart;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(String s) {
        if (!openModeOnStart) {
            // Passing mModeChangeCallBack lets the strategy report switches to
            // PlayModeChangeCallback.
            player.mModeStrategy.openPlayMode(player.mContext, player.mModeChangeCallBack);
        }
        player.mMediaPlayer.start();
        player.mPlayerCallback.onPlayerStart();
        player.keepScreenOn(player.mContext);
        // Ends the subscription so reStartMusic accepts the next request.
        player.subscriber.unsubscribe();
    }

}
