/*
 * Default PlayerCallBack used when a config has none, so the player can call every callback
 * without null checks.
 */
package com.nd.android.common.widget.player;

import com.nd.sdp.imapp.fix.Hack;

// 默认的空回调
class NoOpPlayerCallBack implements PlayerCallBack {

    final AudioRecordPlayerConfig config;

    NoOpPlayerCallBack(AudioRecordPlayerConfig config) {
        this.config = config;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerCompletion() {

    }

    @Override
    public void onPlayModeChange() {

    }
}
