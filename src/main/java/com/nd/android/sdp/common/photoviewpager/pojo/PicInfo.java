package com.nd.android.sdp.common.photoviewpager.pojo;

/**
 * A picture: the preview (a thumbnail, shown first), the image itself and its original, each a URL
 * that the image loader reads (http or file://).
 */
public class PicInfo implements Info {
    public final String previewUrl;
    public final String url;
    public final String origUrl;
    public final long size;

    private PicInfo(Builder builder) {
        previewUrl = builder.previewUrl;
        url = builder.url;
        origUrl = builder.origUrl;
        size = builder.size;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String previewUrl;
        private String url;
        private String origUrl;
        private long size;

        public Builder previewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder origUrl(String origUrl) {
            this.origUrl = origUrl;
            return this;
        }

        public Builder size(long size) {
            this.size = size;
            return this;
        }

        public PicInfo build() {
            return new PicInfo(this);
        }
    }
}
