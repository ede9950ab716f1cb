package com.nd.sdp.android.common.ui.mediacompress;

/**
 * One compression, run when executed; a CallAdapter hands it to the caller in the form it wants.
 */
public interface Call<T> {

    T execute() throws Exception;
}
