/*
 * Gives transmit-progress views empty thumbnail callbacks, so image and video tiles react only to
 * the main file's download callbacks inherited from the parent. Only thumbnail download progress
 * leaves a trace, as an error-level log line carrying the progress value.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;

import com.nd.sdp.im.editwidget.tilePlatter.tileView.IThumbViewTransmitProgress;

import utils.LogUtils;

public abstract class BaseIgnoreThumbProgressView extends BaseTransmitProgressView implements IThumbViewTransmitProgress{


    public BaseIgnoreThumbProgressView(Context context) {
        super(context);


    }

    @Override
    public void onThumbDownloadStart() {

    }

    @Override
    public void onThumbDownloadProgress(int progress) {
        LogUtils.e("jdoe", "onThumbDownloadProgress:" + progress);
    }

    @Override
    public void onThumbDownloadError(Throwable pThrowable) {

    }

    @Override
    public void onThumbDownloadCompleted() {

    }

    @Override
    public void onThumbUploadStart() {

    }

    @Override
    public void onThumbUploadProgress(int progress) {

    }

    @Override
    public void onThumbUploadError(Throwable pThrowable) {

    }

    @Override
    public void onThumbUploadCompleted() {

    }
}
