/*
 * Bridges universal-image-loader loading callbacks to a CsImageLoadingListener given at
 * construction. Each callback forwards its arguments unchanged when that listener is non-null and
 * does nothing otherwise. Only the failure callback changes the data, turning the library's
 * FailReason into a CsFailReason.
 */
package com.nd.smartcan.selfimageloader.core.adaptation;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.selfimageloader.core.CsImageLoadingListener;
import com.nd.smartcan.selfimageloader.core.assist.CsFailReason;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final public class ImageLoadingListenerImp implements ImageLoadingListener {

    /**
     * May be null; every callback checks it before forwarding.
     */
    private CsImageLoadingListener mCsLis;
    public ImageLoadingListenerImp(CsImageLoadingListener csLis) {
        mCsLis = csLis;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (mCsLis != null) {
            mCsLis.onLoadingStarted(imageUri, view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (mCsLis != null) {
            // Stays null when the library passes no FailReason, so the wrapped listener then
            // receives a null reason.
            CsFailReason csFailReason = null;
            if (failReason != null) {
                // Any fail type not matched by the four checks below keeps this default.
                CsFailReason.CsFailType type = CsFailReason.CsFailType.UNKNOWN;

                if (failReason.getType().equals(FailReason.FailType.DECODING_ERROR)) {
                    type = CsFailReason.CsFailType.DECODING_ERROR;
                } else if (failReason.getType().equals(FailReason.FailType.IO_ERROR)) {
                    type = CsFailReason.CsFailType.IO_ERROR;
                } else if (failReason.getType().equals(FailReason.FailType.NETWORK_DENIED)) {
                    type = CsFailReason.CsFailType.NETWORK_DENIED;
                } else if (failReason.getType().equals(FailReason.FailType.OUT_OF_MEMORY)) {
                    type = CsFailReason.CsFailType.OUT_OF_MEMORY;
                }

                // The library's cause is carried over, so the wrapped listener can still inspect
                // the underlying throwable.
                csFailReason = new CsFailReason(type, failReason.getCause());
            }

            mCsLis.onLoadingFailed(imageUri, view, csFailReason);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (mCsLis != null) {
            mCsLis.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (mCsLis != null) {
            mCsLis.onLoadingCancelled(imageUri, view);
        }
    }

    /**
     * Forwards the total and downloaded sizes in that order, under the same null check as the
     * other callbacks.
     */
    public void onLoadingProgress(long totalSize, long downloadSize) {
        if (mCsLis != null) {
            mCsLis.onLoadingProgress(totalSize, downloadSize);
        }
    }
}
