/*
 * Carries the play-mode strategy and state callback for one playVoice call, and fills in a default
 * for each when none was set. The Builder writes straight into a single config instance, and the
 * getters create the defaults lazily and cache them.
 */
package com.nd.android.common.widget.player;

import android.support.annotation.NonNull;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.DefaultPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.IPlayModeStrategy;
import com.nd.sdp.imapp.fix.Hack;

public class AudioRecordPlayerConfig {
    private IPlayModeStrategy modeStrategy;
    private PlayerCallBack callback;

    public AudioRecordPlayerConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Builder {
        private AudioRecordPlayerConfig config;

        public Builder() {
            config = new AudioRecordPlayerConfig();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setAudioRecordPlayerCallback(PlayerCallBack callback) {
            config.callback = callback;
            return this;
        }

        /**
         * Returns the same instance the builder keeps writing to, so setters called after build
         * still change it.
         */
        public AudioRecordPlayerConfig build() {
            return config;
        }

        public Builder setPlayMode(IPlayModeStrategy modeStrategy) {
            config.modeStrategy = modeStrategy;
            return this;
        }
    }

    @NonNull
    public IPlayModeStrategy getModeStrategy() {
        // Cached after creation, so repeated calls on one config return the same strategy.
        if (modeStrategy == null) {
            modeStrategy = new DefaultPlayModeStrategy();
        }
        return modeStrategy;
    }

    @NonNull
    public PlayerCallBack getAudioRecordPlayerCallback() {
        if (callback == null) {
            callback = new NoOpPlayerCallBack(this);
        }
        return callback;
    }

}
