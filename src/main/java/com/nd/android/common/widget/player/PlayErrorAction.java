/*
 * Error handler of the preparation subscription in reStartMusic; the exception types caught inside
 * PreparePlayerOnSubscribe never reach it.
 */
package com.nd.android.common.widget.player;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

class PlayErrorAction implements Action1<Throwable> {

    final AudioRecordPlayer player;

    PlayErrorAction(AudioRecordPlayer player) {
        this.player = player;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Throwable throwable) {
    }
}
