/*
 * Derives a load status from a start and an end timestamp: uninitialized, initializing, or
 * initialized while the last finished load is no older than the exceed time. Each setter stores
 * its timestamp and, if a listener exists, reports the status computed at the current wall-clock
 * time. reset clears both times without notifying. A load counts as finished once the end time is
 * not earlier than the start time.
 */
package com.nd.ent;

import android.support.annotation.IntDef;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Initialization
 * 时间更新机制
 */
public final class Initialization {

    @IntDef({STATUS_UNINITIALIZED, STATUS_INITIALIZING, STATUS_INITIALIZED})
    @Retention(RetentionPolicy.CLASS)
    public @interface InitializationStatus {
    }

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000.
     */
    public static final int DAY_MILLIS = 86400000;
    /**
     * Marks a timestamp that has not been set.
     */
    public static final int INVALID_TIME = -1;

    /**
     * 未初始化
     */
    public static final int STATUS_UNINITIALIZED = 0x00;

    /**
     * 正在初始化
     */
    public static final int STATUS_INITIALIZING = 0x01;

    /**
     * 已经初始化
     */
    public static final int STATUS_INITIALIZED = 0x02;

    @Nullable
    private final StatusChangeListener mListener;
    //初始化完成后的有效时长
    private final long mExceedTime;
    /**
     * Compared directly with currentMillis, so both timestamps must use the same clock as
     * System.currentTimeMillis in notifyChange.
     */
    private long mUpdateStartTime = INVALID_TIME; //更新数据开始时间
    private long mUpdateEndTime = INVALID_TIME; //更新数据结束时间

    public Initialization(long exceedTime, @Nullable StatusChangeListener listener) {
        mExceedTime = exceedTime;
        mListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * set updateStartTime
     *
     * @param updateStartTime updateStartTime
     */
    public void setUpdateStartTime(long updateStartTime) {
        mUpdateStartTime = updateStartTime;
        notifyChange();
    }

    /**
     * set updateEndTime
     *
     * @param updateEndTime updateEndTime
     */
    public void setUpdateEndTime(long updateEndTime) {
        mUpdateEndTime = updateEndTime;
        notifyChange();
    }

    /**
     * @return 初始化完成后的有效时长
     */
    public long getExceedTime() {
        return mExceedTime;
    }

    /**
     * 重置为未初始化
     */
    public void reset() {
        // Does not notify the listener, so it does not see the change to uninitialized.
        mUpdateStartTime = INVALID_TIME;
        mUpdateEndTime = INVALID_TIME;
    }

    /**
     * With start 1000 and end still -1, the status is initializing. With start 1000, end 2000,
     * exceed 5000 and now 6000, the elapsed 4000 is within 5000, so the status is initialized; at
     * now 8000 the elapsed 6000 exceeds it and the status is uninitialized. Equal start and end
     * count as initialized.
     */
    @InitializationStatus
    public int getInitializationStatus(long currentMillis) {
        int result = STATUS_UNINITIALIZED;
        // 首次使用
        if (mUpdateStartTime == INVALID_TIME) {
            result = STATUS_UNINITIALIZED;
        } else if (mUpdateEndTime <= mUpdateStartTime //结束时间不晚于开始时间,本次初始化尚未结束
                || currentMillis - mUpdateEndTime <= mExceedTime) {// 又或是初始化结束后,未超过有效时长
            if (mUpdateStartTime > mUpdateEndTime) {
                // 是否正在初始化
                result = STATUS_INITIALIZING;
            } else {
                result = STATUS_INITIALIZED;
            }
        } else {
            result = STATUS_UNINITIALIZED;
        }
        return result;
    }

    private void notifyChange() {
        if (mListener != null) {
            long currentMillis = System.currentTimeMillis();
            mListener.onStatus(getInitializationStatus(currentMillis));
        }
    }

    /**
     * Receives the freshly computed status after every setter call.
     */
    public interface StatusChangeListener {
        @MainThread
        void onStatus(@InitializationStatus int status);
    }
}
