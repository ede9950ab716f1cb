/*
 * Lazily builds one shared instance that owns a host-to-time map, which onDestory empties. It also
 * hands out the device's elapsed time since boot as a start time.
 */
package com.nd.smartcan.content;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * host列表管理
 */
public final class HostListManager {
    // instance
    private static volatile HostListManager mManager;

    private Map<String, Long> hostCache = new HashMap<>();

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see the fully
     * built instance.
     */
    public static HostListManager instance() {
        if (mManager == null) {
            synchronized (HostListManager.class) {
                if (mManager == null) {
                    mManager = new HostListManager();
                }
            }
        }
        return mManager;
    }

    private HostListManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void dealNetChange(boolean isNetWorkOk, boolean isWifi) {

    }

    String getLatestHost(String type) {

        return null;
    }

    /**
     * 记录host对应的时间
     * @param host host
     * @param time 时间
     */
    private void changeData(String host, long time) {
        hostCache.put(host, time);
    }

    public boolean onDestory() {
        hostCache.clear();
        return true;
    }

    /**
     * Milliseconds since boot, including deep sleep, so wall-clock changes do not affect it.
     */
    public long startDevLostTime() {
        return SystemClock.elapsedRealtime();
    }
}
