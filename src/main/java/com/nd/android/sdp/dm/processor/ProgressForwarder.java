/*
 * Adapts StreamCopier progress callbacks to a DataProcessorListener. Each callback reads
 * cancellation once, reports progress only when not canceled, and returns false once canceled.
 */
package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.utils.StreamCopier;
import com.nd.sdp.imapp.fix.Hack;

class ProgressForwarder implements StreamCopier.ProgressListener {

    final DefaultDataProcessor processor;
    final DataProcessorListener listener;

    ProgressForwarder(DefaultDataProcessor processor, DataProcessorListener listener) {
        this.processor = processor;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onProgress(long totalCopiedCount, long totalCount) {
        // Reading the flag once keeps the progress report and the returned value consistent within
        // one callback.
        boolean isCanceled = listener.isCanceled();
        if (!isCanceled) {
            listener.onNotifyProgress(totalCopiedCount, totalCount);
        }
        return !isCanceled;
    }
}
