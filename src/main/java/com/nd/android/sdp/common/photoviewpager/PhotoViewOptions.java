/*
 * Carries the viewer's opening settings, built once through the nested builder and then read as
 * fixed package-private fields.
 */
package com.nd.android.sdp.common.photoviewpager;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;

/** How the viewer opens: the page shown first, the caller's thumbnails, whom to tell on close. */
public class PhotoViewOptions {
    /**
     * Package-private so code in this package, such as PhotoViewPagerActivity, reads them
     * directly.
     */
    final int defaultPosition;
    final Callback callback;
    final OnFinishListener onFinishListener;

    private PhotoViewOptions(Builder builder) {
        defaultPosition = builder.defaultPosition;
        callback = builder.callback;
        onFinishListener = builder.onFinishListener;
    }

    public static class Builder {
        /**
         * Unset values stay at 0 or null; build copies them, so changing the builder afterwards
         * leaves a built options object untouched.
         */
        private int defaultPosition;
        private Callback callback;
        private OnFinishListener onFinishListener;

        public Builder defaultPosition(int defaultPosition) {
            this.defaultPosition = defaultPosition;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder onFinishListener(OnFinishListener onFinishListener) {
            this.onFinishListener = onFinishListener;
            return this;
        }

        public PhotoViewOptions build() {
            return new PhotoViewOptions(this);
        }
    }
}
