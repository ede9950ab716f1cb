/*
 * Holds one process-wide setting, the UV cache expiration in seconds, behind a lazily created
 * shared instance. RnUIVComponent writes it and the data provider reads it.
 */
package com.nd.android.sdp.rnuivbase;

import com.nd.sdp.imapp.fix.Hack;

/**
 * RNUIVBase控制类
 */
public final class RNUIVBaseInstance {

    /**
     * Volatile, so the double-checked lock in instance() publishes a fully built object to other
     * threads.
     */
    private static volatile RNUIVBaseInstance sInstance;
    /**
     * Stays 0 until setCacheTimestamp is called.
     */
    private int mCacheTimestamp = 0;

    public RNUIVBaseInstance() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RNUIVBaseInstance instance() {
        if (sInstance == null) {
            synchronized (RNUIVBaseInstance.class) {
                if (sInstance == null) {
                    sInstance = new RNUIVBaseInstance();
                }
            }
        }
        return sInstance;
    }

    /**
	 * 获取RNUIVBase缓存失效时间
	 * @return second
	 */
    int getCacheTimestamp() {
        return mCacheTimestamp;
    }

	/**
	 * 设置RNUIVBase缓存失效时间
	 * @param second 设定缓存失效时间
	 */
    void setCacheTimestamp(int second) {
        this.mCacheTimestamp = second;
    }

}
