/*
 * Converts a CsDisplayImageOptions, held from construction, into the universal-image-loader
 * DisplayImageOptions type. getDisplayImageOptions reads the wrapped options and builds a new
 * library options object on each call.
 */
package com.nd.smartcan.selfimageloader.core.adaptation;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

final public class DisplayImageOptionsImp {
    private CsDisplayImageOptions mImageOptions;
    public DisplayImageOptionsImp(CsDisplayImageOptions imageOptions) {
        mImageOptions = imageOptions;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DisplayImageOptions getDisplayImageOptions() {

        // A null wrapped options object yields null rather than a default-built result, so callers
        // must handle a null return.
        if (mImageOptions == null) {
            return null;
        }

        // Each setting is read from the wrapped options and passed to the matching builder method.
        // Any builder setting not called here keeps the builder's default.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(mImageOptions.isCacheInMemory())
                .showImageOnLoading(mImageOptions.getImageResOnLoading())
                .showImageOnFail(mImageOptions.getImageResOnFail())
                .showImageForEmptyUri(mImageOptions.getImageResForEmptyUri())
                .resetViewBeforeLoading(mImageOptions.isResetViewBeforeLoading())
                .cacheInMemory(mImageOptions.isCacheInMemory())
                .cacheOnDisk(mImageOptions.isCacheOnDisk())
                .delayBeforeLoading(mImageOptions.getDelayBeforeLoading())
                .considerExifParams(mImageOptions.isConsiderExifParams())
                .extraForDownloader(mImageOptions.getExtraForDownloader())
                .handler(mImageOptions.getHandler())
                .displayer(mImageOptions.getDisplayer())
                .build();
    }
}
