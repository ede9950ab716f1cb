package com.nd.adhoc.push;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.nd.sdp.adhoc.push.IPushSdkCallback;

/**
 * Plain stand-in for the adhoc push SDK (a device service with its own push server, not served).
 * It keeps what the app starts it with and the callback, and reports to that callback as the push
 * service would: not connected at start, shut down at stop. No push server is reached, so device
 * tokens come only through onDeviceToken, the call the service makes.
 */
public final class PushSdk {

    private static final String TAG = "PushSdk";
    private static final PushSdk INSTANCE = new PushSdk();

    private IPushSdkCallback mCallback;
    private String mAppId;
    private String mServer;

    private PushSdk() {
    }

    public static PushSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void startPushSdk(Context context, String appId, String appKey, String ip, int port,
                                          IPushSdkCallback callback) {
        mAppId = appId;
        mServer = ip + ":" + port;
        mCallback = callback;
        try {
            callback.onPushStatus(false);
        } catch (RemoteException e) {
            Log.w(TAG, "onPushStatus", e);
        }
    }

    public synchronized void stop() {
        if (mCallback != null) {
            try {
                mCallback.onPushShutdown();
            } catch (RemoteException e) {
                Log.w(TAG, "onPushShutdown", e);
            }
            mCallback = null;
        }
    }

    /** The app id and server ("ip:port") the SDK was started with, or null before a start. */
    public synchronized String getAppId() {
        return mAppId;
    }

    public synchronized String getServer() {
        return mServer;
    }

    /** The push service hands this device its token. */
    public synchronized void onDeviceToken(String deviceToken) throws RemoteException {
        if (mCallback != null) {
            mCallback.onPushDeviceToken(deviceToken);
        }
    }
}
