package com.nd.sdp.android.common.ui.mediacompress;

/**
 * Turns a compression call into what the caller works with (an Observable, for RxJava callers).
 */
public interface CallAdapter<R, C> {

    R adapt(C call);
}
