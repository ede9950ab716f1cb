/*
 * Routes playback to the earpiece once, when openPlayMode is called, and never again while open.
 * No sensor is used. closeMode switches back to normal speaker mode, and both paths notify
 * mCallBack before changing the route.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

import com.nd.android.common.widget.player.R;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;

/**
 * 听筒模式
 */
public class InCallPlayModeStrategy implements IPlayModeStrategy {

    private AudioManager mAudioManager;
    private Context mContext;

    private PlayModeSwitchCallBack mCallBack;

    public InCallPlayModeStrategy() {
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
        // With a wired headset attached, open changes nothing, but a later closeMode still forces
        // speaker mode.
        if (!mAudioManager.isWiredHeadsetOn()) {
            this.setInCallBySdk();
        }
    }

    @Override
    public void closeMode() {
        // Neither the headset nor the current mode is checked here.
        this.setModeNormal();
    }

    /**
     * 扬声器模式
     */
    private void setModeNormal() {
        // Unlike the sensor strategy, this has no mode check and shows no toast, so the callback
        // fires on every close.
        if (mAudioManager != null) {
            if (mCallBack != null) {
                mCallBack.change();
            }
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            // If the speakerphone did not turn on, it is set again and the voice-call volume is
            // raised to maximum.
            if (!mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

    /**
     * 听筒模式
     */
    private void setInCallBySdk() {
        if (mAudioManager != null) {
            // Unlike the sensor strategy, the callback is notified before the mode changes.
            if (mCallBack != null) {
                mCallBack.change();
            }
            // API 21 and later use MODE_IN_COMMUNICATION and older versions MODE_IN_CALL, with a
            // toast only on an actual change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    Toast.makeText(mContext, R.string.audioplayer_using_incall_mode, Toast.LENGTH_SHORT).show();
                }
                try {
                    // Failures of this reflective setForceUse call are printed and skipped.
                    Class.forName("android.media.AudioSystem").getMethod("setForceUse", int.class, int.class).invoke(null,1,1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                Toast.makeText(mContext, R.string.audioplayer_using_incall_mode, Toast.LENGTH_SHORT).show();
            }

            // The speakerphone is turned off and the voice-call volume maxed only if the speaker
            // was on.
            if (mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }
}
