/*
 * Entry point for visual tracking: init builds a ViewCrawler from the application context, and the
 * snapshot and binding methods forward to it after checking that init ran. registerSensor listens
 * to the accelerometer through a FlipGesture. Each detected flip vibrates for 500 ms when the
 * VIBRATE permission is granted, then requests a snapshot. registerSensor and unregisterSensor are
 * meant to be called in pairs: a second register without an unregister in between is refused with
 * a warning.
 */
package com.nd.cloudatlas.vtrack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;

import com.nd.cloudatlas.data.vtrack.BindingEvent;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 可视化埋点功能实现
 *
 */

public class VTrackImpl {

    private static final String LOGTAG = VTrackImpl.class.getSimpleName();

    /**
     * 开启可视化埋点功能
     */
    public static final boolean V_TRACK_ENABLE = true;

    /**
     * 开启日志功能
     */
    public static final boolean V_TRACK_DEBUG = false;

    /**
     * Null until init, so registerSensor and unregisterSensor do nothing before init.
     */
    private volatile Context mContext;

    private volatile ViewCrawler mViewCrawler;

    /**
     * Set together by registerSensor and cleared together by unregisterSensor; while either is
     * non-null, registerSensor refuses to run. They stay set even when the device has no
     * accelerometer and no listener was registered.
     */
    private SensorManager mSensorManager;
    private FlipGesture mFlipGesture;

    public VTrackImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化
     * @param context   使用应用的 applicationContext
     */
    public void init(Context context) {
        LogProxy.d("VTrackImpl init success");

        // The application context is stored because ViewCrawler casts its context to Application
        // to register activity lifecycle callbacks.
        mContext = context.getApplicationContext();
        mViewCrawler = new ViewCrawler(mContext);
    }

    /**
     * 注册加速传感器
     */
    public void registerSensor() {
        if (mContext == null) {
            return;
        }

        if (mSensorManager != null || mFlipGesture != null) {
            VTrackLog.w(LOGTAG, "mSensorManager != null || mFlipGesture != null，无法---注册---加速传感器");
            return;
        }

        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mFlipGesture = new FlipGesture(new FlipGesture.OnFlipGestureListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @SuppressLint("MissingPermission")
                @Override
                public void onFlipGesture() {
                    // A result of 0 is PackageManager.PERMISSION_GRANTED; any other value skips
                    // the vibration but still captures.
                    int result = ContextCompat.checkSelfPermission(mContext, "android.permission.VIBRATE");
                    if (result == 0) {
                        VTrackLog.d(LOGTAG, "有震动权限，震动一下");
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(500L);
                        }
                    } else {
                        VTrackLog.w(LOGTAG, "没有震动权限，不作处理");
                    }
                    // Runs whether or not vibration happened; ViewCrawler drops the request if a
                    // snapshot was posted less than 5 s ago or one is still in progress.
                    captureSnapshot();
                }
            });

            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                VTrackLog.d(LOGTAG, "---注册---加速传感器");
                // FlipGesture receives accelerometer events at the SENSOR_DELAY_UI rate until
                // unregisterSensor is called.
                mSensorManager.registerListener(mFlipGesture, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * 反注册加速传感器
     */
    public void unregisterSensor() {
        if (mContext == null) {
            return;
        }

        if (mSensorManager == null || mFlipGesture == null) {
            VTrackLog.w(LOGTAG, "mSensorManager == null || mFlipGesture == null，无法---反注册---加速传感器");
            return;
        }

        VTrackLog.d(LOGTAG, "---反注册---加速传感器");
        mSensorManager.unregisterListener(mFlipGesture);
        // Clearing both fields is what allows a later registerSensor call to register again.
        mSensorManager = null;
        mFlipGesture = null;
    }

    /**
     * 采集屏幕快照信息
     */
    public void captureSnapshot() {
        // ViewCrawler is created only in init, so a null value means init has not run yet.
        if (mViewCrawler == null) {
            VTrackLog.w(LOGTAG, "未初始化，无法采集屏幕快照信息");
            return;
        }
        mViewCrawler.captureSnapshot();
    }

    /**
     * 设置事件绑定数据
     * @param bindingEvents 事件绑定列表
     */
    public void setEventBindings(List<BindingEvent> bindingEvents) {
        if (mViewCrawler == null) {
            VTrackLog.w(LOGTAG, "未初始化，无法设置事件绑定数据");
            return;
        }
        mViewCrawler.setEventBindings(bindingEvents);
    }

    /**
     * 设置编辑事件绑定数据
     * @param bindingEvents 事件绑定列表
     */
    public void setEditorBindings(List<BindingEvent> bindingEvents) {
        if (mViewCrawler == null) {
            VTrackLog.w(LOGTAG, "未初始化，无法设置编辑事件绑定数据");
            return;
        }
        mViewCrawler.setEditorBindings(bindingEvents);
    }

}
