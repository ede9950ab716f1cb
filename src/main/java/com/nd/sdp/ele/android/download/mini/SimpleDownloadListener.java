/*
 * A no-op DownloadListener. Every callback is empty, so a caller can subclass it and override only
 * the events it needs, for example just onComplete.
 */
package com.nd.sdp.ele.android.download.mini;

import com.nd.sdp.imapp.fix.Hack;

public class SimpleDownloadListener implements DownloadListener {

    public SimpleDownloadListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onStart(DownloadReq downloadReq) {

    }

    @Override
    public void onProgress(DownloadReq downloadReq,
                           long totalBytes,
                           long downloadBytes,
                           int progress) {

    }

    @Override
    public void onComplete(DownloadReq downloadReq) {

    }

    @Override
    public void onFailed(DownloadReq downloadReq, Throwable t) {

    }
}
