/*
 * Immutable result of a load carrying an optional bitmap. Instances come only from Builder, whose
 * build copies the bitmap set so far.
 */
package com.velsavan.android.monet.core;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

public final class LoadResult {
    private LoadResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private Bitmap mBitmap;

    @Nullable
    public Bitmap getBitmap() {
        return mBitmap;
    }


    /**
     * Each build call returns a new LoadResult, so one builder can produce several results.
     */
    public static class Builder {


        private Bitmap mBitmap;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder bitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public LoadResult build() {
            LoadResult result = new LoadResult();
            result.mBitmap = mBitmap;
            return result;
        }
    }
}
