package com.nd.social3.org.time;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import com.nd.social3.org.internal.bean.ServiceTime;
import com.nd.social3.org.internal.http_dao.HttpDao;

/**
 * Keeps the gap between the org server's clock and the device's elapsed realtime, so that
 * elapsedRealtime() + getGap() is the server's time now. Until the server has answered, the
 * device's own clock stands in for it.
 */
public final class ServerTimeManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile ServerTimeManager sInstance;

    private final Context mContext;
    private volatile long mGap;
    private volatile boolean mSynced;

    private ServerTimeManager(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mGap = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static ServerTimeManager instance(Context context) {
        ServerTimeManager tmp = sInstance;
        if (tmp == null) {
            synchronized (ServerTimeManager.class) {
                tmp = sInstance;
                if (tmp == null) {
                    tmp = new ServerTimeManager(context);
                    sInstance = tmp;
                    tmp.syncInBackground();
                }
            }
        }
        return tmp;
    }

    public long getGap() {
        return mGap;
    }

    private void syncInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sync();
            }
        }, "org-server-time").start();
    }

    /**
     * Asks the org server for its time once and keeps the gap; a failure keeps the old gap.
     */
    public boolean sync() {
        try {
            long start = SystemClock.elapsedRealtime();
            ServiceTime time = HttpDao.instance(mContext).getServiceTime();
            long end = SystemClock.elapsedRealtime();
            if (time != null && time.getServerTime() > 0) {
                mGap = time.getServerTime() - (start + end) / 2;
                mSynced = true;
            }
        } catch (Exception e) {
            // no server: the device clock stays in use
        }
        return mSynced;
    }
}
