/*
 * Fallback ILogger that GalleryLogger uses when no provider is registered; each level maps to the
 * matching android.util.Log call under TAG.
 */
package com.nd.sdp.android.gallery.logger;

import android.util.Log;

class LogcatLogger implements ILogger {

    
    @Override
    public void debug(String info) {
        Log.d(TAG, info);
    }

    @Override
    public void info(String info) {
        Log.i(TAG, info);
    }

    @Override
    public void error(String info) {
        Log.e(TAG, info);
    }

}
