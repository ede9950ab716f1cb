/*
 * Static shortcuts that build a touch listener from a recording config and forward play and stop
 * to AudioRecordPlayer's static methods.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 直接调用此静态方法
 */
public class AudioRecordManager {

    public AudioRecordManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 返回对应录音界面的 OnTouchListener
     */
    public static  AudioRecordTouchListener getTouchListener(AudioRecordConfig pAudioRecordConfig){
        // Each call returns a new listener bound to the given config.
        return new AudioRecordTouchListener(pAudioRecordConfig);
    }

    /**
     * 对应 播放器的快捷方法接口
     */
    public static void play(Context pContext, AudioRecordPlayerConfig pAudioRecordPlayerConfig) {
        // Context and config are passed straight through unchanged.
        AudioRecordPlayer.play(pContext,pAudioRecordPlayerConfig);
    }

    public static void stopPlayer(){
        AudioRecordPlayer.stop();
    }
}
