package com.nd.apm;

import android.content.Context;

import com.nd.apm.bridge.ILoaderBridge;

/**
 * One monitor of PlutoApm (crash, block, network, load cost), found through the service loader
 * and driven by QcLoaderManager.
 */
public interface IQCLoader {
    /** Starts monitoring. */
    void onCreate(Context context, ILoaderBridge bridge);

    /** Gives up what can be made again. */
    void onRecycle(Context context);

    /** Stops monitoring. */
    void onDestroy(Context context);

    /** Sends what has been collected, as the strategy allows. */
    void onUpload(Context context, Strategy strategy);

    QCType getType();
}
