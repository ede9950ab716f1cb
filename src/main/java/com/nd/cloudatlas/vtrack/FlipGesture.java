/*
 * Detects repeated shaking from accelerometer events. Readings are sampled at most every 100 ms,
 * and the change between samples is turned into a speed; each sample faster than the threshold
 * counts as one shake. Five shakes, each within 2 s of the previous one, fire the listener once
 * and reset the count. All state lives in plain fields that only onSensorChanged updates.
 */
package com.nd.cloudatlas.vtrack;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于侦听摇一摇
 */
public class FlipGesture implements SensorEventListener {

    private static final String LOGTAG = FlipGesture.class.getSimpleName();


	public interface OnFlipGestureListener {

		public void onFlipGesture();

	}

    /**
     * Milliseconds allowed between counted shakes before the count starts over.
     */
    private static final int EXPIRE_INTERVAL = 2000;

    private static final int SHAKE_THRESHOLD = 3000;
    private static final int UPDATE_INTERVAL = 100;
	private static final int COUNT_THRESHOLD=5;

	private final OnFlipGestureListener mListener;

	private long mLastUpdateTime = 0;
    private long mLastValidUpdateTime = 0;//关键动作时间
	private float mLastX;
	private float mLastY;
	private float mLastZ;

    private int mShakeCount = 0;

	public FlipGesture(OnFlipGestureListener listener) {
		mListener = listener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentTime = SystemClock.elapsedRealtime();
			// On the first event mLastUpdateTime is 0, so diffTime is the whole time since boot.
			// The large jump from the zero-initialised last values is therefore divided down to a
			// small speed.
			long diffTime = currentTime - mLastUpdateTime;
			if (diffTime >= UPDATE_INTERVAL) {
				mLastUpdateTime = currentTime;
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				float deltaX = x - mLastX;
				float deltaY = y - mLastY;
				float deltaZ = z - mLastZ;

				mLastX = x;
				mLastY = y;
				mLastZ = z;

				// The change is scaled per 10 s. For example, a change of 30 over 100 ms gives
				// 30/100*10000 = 3000, which is not above SHAKE_THRESHOLD; the change must exceed
				// 30 within 100 ms.
				float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000);
				if (speed > SHAKE_THRESHOLD) {
                    long diffValidTime = currentTime - mLastValidUpdateTime;
                    if(diffValidTime>EXPIRE_INTERVAL) {
                        // A gap longer than EXPIRE_INTERVAL starts a new sequence, so this shake
                        // becomes count 1.
                        mShakeCount = 0;
                    }

                    mShakeCount ++;

                    VTrackLog.v(LOGTAG, "摇晃:" + mShakeCount + ",diffValidTime:" +diffValidTime);
                    // The count is reset after firing, so this test is true only when the count
                    // reaches exactly 5.
                    if(mShakeCount%COUNT_THRESHOLD==0){
                        if(mListener!=null){
                            mListener.onFlipGesture();
                        }
                        //计数清零
                        mShakeCount=0;
                    }

                    //记录最新有效时间
                    mLastValidUpdateTime = currentTime;
				}
			}
		}
	}

}
