/*
 * Listens to the accelerometer between onStart and onStop and compares each reading with the
 * previous one. Once the phone has moved and the readings have then stayed small for more than
 * half a second, it calls the focus listener. It calls the listener once per movement. One shared
 * instance is built on first use with the context from AppContextUtils.
 */
package com.soldedor.android.classical.ocr.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Watches the accelerometer while the scanner is shown: when the phone has moved and comes to
 * rest again, it asks the camera to focus.
 */
public final class SensorControler implements SensorEventListener {
    /**
     * Compared with the sum of the absolute changes on the three axes. Changes of 0.5, 0.6 and 0.4
     * add up to 1.5, which counts as movement.
     */
    private static final float MOVE_THRESHOLD = 1.4f;
    private static final long STILL_MS = 500;
    private static SensorControler sInstance;

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    /**
     * False until a first reading is stored, so the first event after onStart is only remembered,
     * never compared.
     */
    private boolean mHasLast;
    private boolean mMoved;
    private long mStillSince;

    private SensorControler(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when there is no sensor service or no accelerometer. onStart then registers
        // nothing, and no focus request ever comes.
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized SensorControler getInstance() {
        if (sInstance == null) {
            sInstance = new SensorControler(AppContextUtils.getContext());
        }
        return sInstance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        mCameraFocusListener = listener;
    }

    /**
     * Clears the old readings so a value from before a stop is not compared with the first new
     * one.
     */
    public void onStart() {
        mHasLast = false;
        mMoved = false;
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Forgets the focus listener (the scanner is going away).
     */
    public void clearControler() {
        onStop();
        mCameraFocusListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (mHasLast) {
            float delta = Math.abs(x - mLastX) + Math.abs(y - mLastY) + Math.abs(z - mLastZ);
            if (delta > MOVE_THRESHOLD) {
                mMoved = true;
                mStillSince = now;
            } else if (mMoved && now - mStillSince > STILL_MS) {
                // Clearing mMoved stops further calls until the phone moves again.
                mMoved = false;
                if (mCameraFocusListener != null) {
                    mCameraFocusListener.onFocus();
                }
            }
        }
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mHasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Told when the camera should focus.
     */
    public interface CameraFocusListener {
        void onFocus();
    }
}
