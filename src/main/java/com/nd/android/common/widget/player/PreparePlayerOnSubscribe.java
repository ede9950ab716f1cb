/*
 * Prepares the shared MediaPlayer for the current mPath on the subscribing thread and emits one
 * null item on success.
 */
package com.nd.android.common.widget.player;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

class PreparePlayerOnSubscribe implements Observable.OnSubscribe<String> {

    final AudioRecordPlayer player;

    PreparePlayerOnSubscribe(AudioRecordPlayer player) {
        this.player = player;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            player.mMediaPlayer.reset();
            player.mMediaPlayer.setDataSource(player.mPath);
            player.mMediaPlayer.prepare();
            subscriber.onNext(null);
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        }
        // Reached on failure too, so a failed prepare ends the stream without an item and
        // PlayStartAction never runs; the ended subscription then lets reStartMusic accept a new
        // request.
        subscriber.onCompleted();
    }
}
