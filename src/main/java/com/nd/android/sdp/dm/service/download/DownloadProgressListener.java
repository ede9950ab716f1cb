/*
 * Bridges a data processor's callbacks to the Rx subscriber. Each progress report becomes a
 * DOWNLOADING info for the intended file, and cancellation is read from whether the subscriber has
 * unsubscribed.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessorListener;
import com.nd.android.sdp.dm.state.State;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import rx.Subscriber;

class DownloadProgressListener implements DataProcessorListener {
    final DownloadOnSubscribe parent;
    final File file;
    final Subscriber subscriber;

    DownloadProgressListener(DownloadOnSubscribe parent, File file, Subscriber subscriber) {

        this.parent = parent;
        this.file = file;
        this.subscriber = subscriber;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onNotifyProgress(long currentSize, long totalSize) {
        // md5 stays null while downloading, and both sizes are passed through exactly as the
        // processor reports them.
        BaseDownloadInfo progressInfo = new BaseDownloadInfo(parent.url, State.DOWNLOADING, null, file.getAbsolutePath(), currentSize, totalSize);
        subscriber.onNext(progressInfo);
    }

    @Override
    public boolean isCanceled() {
        // Unsubscribing downstream is the only cancellation signal this listener gives the
        // processor.
        return subscriber.isUnsubscribed();
    }
}
