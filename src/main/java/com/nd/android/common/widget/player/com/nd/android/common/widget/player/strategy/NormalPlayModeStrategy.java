/*
 * Keeps playback on the loudspeaker. openPlayMode switches to normal speaker mode unless a wired
 * headset is attached, and closeMode performs the same switch unconditionally.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.nd.android.common.widget.player.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 扬声器模式, 针对开关模式处理
 */
public class NormalPlayModeStrategy implements IPlayModeStrategy {

    private AudioManager mAudioManager;
    private Context mContext;
    private PlayModeSwitchCallBack mCallBack;

    public NormalPlayModeStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void openPlayMode(Context context, PlayModeSwitchCallBack callBack) {
        mCallBack = callBack;
        mContext = context;
        if (mAudioManager == null) {
            mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }
        // With a wired headset, opening leaves the route unchanged.
        if (!mAudioManager.isWiredHeadsetOn()) {
            this.setModeNormal();
        }
    }

    @Override
    public void closeMode() {
        this.setModeNormal();
    }

    private void setModeNormal() {
        // Acts only when the mode is not already MODE_NORMAL. Unlike the sensor strategy, it shows
        // the speaker toast on close as well as on open.
        if ((mAudioManager != null) && (mAudioManager.getMode() != AudioManager.MODE_NORMAL)) {
            if (mCallBack != null) {
                mCallBack.change();
            }
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            Toast.makeText(mContext, R.string.audioplayer_using_speaker_mode, Toast.LENGTH_SHORT).show();
            // A retry if the speakerphone did not turn on, which also maxes the voice-call volume.
            if (!mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

}
