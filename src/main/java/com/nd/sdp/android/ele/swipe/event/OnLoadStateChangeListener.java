/*
 * Callbacks for the three stages of a load: started, finished and failed.
 */
package com.nd.sdp.android.ele.swipe.event;

public interface OnLoadStateChangeListener {
    void onLoading();

    void onLoadFinish();

    void onLoadFail();
}
