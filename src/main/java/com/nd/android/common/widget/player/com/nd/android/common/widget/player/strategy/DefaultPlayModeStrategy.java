/*
 * Switches voice playback between loudspeaker and earpiece from proximity-sensor readings.
 * openPlayMode caches the audio and sensor services and one listener, then registers that
 * listener. Each reading either calls setModeNormal, when it equals the maximum range, or
 * setInCallBySdk otherwise, and both notify mCallBack. closeMode unregisters the listener and then
 * restores normal speaker mode without a toast. Calling closeMode before openPlayMode changes
 * nothing, because both steps return early while the services are null.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

import com.nd.android.common.widget.player.R;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;

/**
 *
 * 根据距离感应器切换听筒和外放
 * 1.距离感应器开启时,如果窄频,则使用听筒模式
 * 2.距离感应器开启时,如果宽频,则使用扬声器模式
 * 3.只要距离感应器处于宽频,则一定是扬声器模式
 *
 */
public class DefaultPlayModeStrategy implements IPlayModeStrategy {

    /**
     * Fixed ranges used in place of the sensor's reported maximum when Build.MODEL exactly equals
     * one of the model strings below; they are truncated to int before comparing.
     */
    public static final float HM_MAX_RANGE = 5f;
    public static final String HM_NOTE_3 = "Redmi Note 3";
    public static final String HW_KIW_AL = "KIW-AL10";
    public static final float HW_KIW_MAX_RANGE = 9f;

    AudioManager mAudioManager;
    Sensor mSensor;
    float mProximiny;
    private SensorManager mSensorManager;
    private SensorEventListener mEventListener;
    private Context mContext;

    private PlayModeSwitchCallBack mCallBack;

    public DefaultPlayModeStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void openPlayMode(Context context, PlayModeSwitchCallBack callBack) {
        mCallBack = callBack;
        mContext = context;
        // The services, sensor and listener are created only once, so later calls reuse them and
        // closeMode unregisters the same listener instance that was registered.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mSensorManager == null) {
            mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        }

        if (mSensor == null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        if (mEventListener == null) {
            mEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    // 1.当耳机处于耳机模式时则不执行任何操作
                    if (mAudioManager.isWiredHeadsetOn()) {
                        return;
                    }
                    mProximiny = sensorEvent.values[0];
                    // Both sides are truncated to int. A reading of 5.0 against a maximum of 5.0
                    // gives true (speaker), 0.0 gives false (earpiece), and 4.9 truncates to 4, so
                    // it also counts as near.
                    boolean maxRange = (int) mProximiny == (int) mSensor.getMaximumRange();
                    // 修复Redmi note 3系列的某些版本, 不能使用默认的moxRange, 需要另外处理
                    if (Build.MODEL.equals(HM_NOTE_3)) {
                        maxRange = ((int)mProximiny)== ((int)HM_MAX_RANGE);
                    }
                    // 华为荣耀7系列KIW-AL10某些版本不能使用默认的moxRange,需要另外处理
                    if (Build.MODEL.equals(HW_KIW_AL)) {
                        maxRange = ((int)mProximiny)== ((int)HW_KIW_MAX_RANGE);
                    }

                    // Passing false shows the speaker toast when switching.
                    if (maxRange) {
                        setModeNormal(false);
                    } else {
                        setInCallBySdk();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {

                }
            };
        }
        mSensorManager.registerListener(mEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void closeMode() {
        // The listener is removed before the mode is restored, so no later reading can switch
        // routing back to the earpiece.
        replyMode();
    }

    protected void replyMode() {
        unRegistListener();
        setModeNormal(true);
    }

    private void unRegistListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mEventListener);
        }
    }

    /**
     * 切换为扬声器模式
     */
    final void setModeNormal(boolean silent) {
        // Runs only when the mode is not already MODE_NORMAL, so repeated far readings neither
        // fire the callback nor toast again. The callback fires before the route changes.
        if ((mAudioManager != null) && (mAudioManager.getMode() != AudioManager.MODE_NORMAL)) {
            if (mCallBack != null) {
                mCallBack.change();
            }
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            // If the speakerphone is still off after the mode change, it is turned on again and
            // the voice-call stream is set to its maximum volume with no flags.
            if (!mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
            if (!silent) {
                Toast.makeText(mContext, R.string.audioplayer_using_speaker_mode, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 切换为听筒模式
     */
    final void setInCallBySdk() {
        if (mAudioManager != null) {
            // API 21 and later use MODE_IN_COMMUNICATION and older versions MODE_IN_CALL. In both
            // cases the toast appears only when the mode actually changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    Toast.makeText(mContext, R.string.audioplayer_using_incall_mode, Toast.LENGTH_SHORT).show();
                }
                try {
                    // Reflective call to the hidden AudioSystem.setForceUse, made on every near
                    // reading. Any of the four reflection failures is only printed, and the rest
                    // of the method still runs.
                    Class.forName("android.media.AudioSystem").getMethod("setForceUse", int.class, int.class).invoke(null,1,1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                Toast.makeText(mContext, R.string.audioplayer_using_incall_mode, Toast.LENGTH_SHORT).show();
            }

            // Unlike setModeNormal, this fires on every near reading, even when the earpiece mode
            // is already set.
            if (mCallBack != null) {
                mCallBack.change();
            }
            if (mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }
}
