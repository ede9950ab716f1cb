/*
 * Holds one immutable video page, built only through Builder; fields that are never set stay null.
 */
package com.nd.android.sdp.common.photoviewpager.pojo;

/** A video: its URL and the small and big thumbnails shown before it plays. */
public class VideoInfo implements Info {
    public final String videoUrl;
    public final String thumb;
    public final String bigthumb;

    private VideoInfo(Builder builder) {
        videoUrl = builder.videoUrl;
        thumb = builder.thumb;
        bigthumb = builder.bigthumb;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter returns the builder for chaining, and build() accepts any field unset.
     */
    public static final class Builder {
        private String videoUrl;
        private String thumb;
        private String bigthumb;

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder bigthumb(String bigthumb) {
            this.bigthumb = bigthumb;
            return this;
        }

        public VideoInfo build() {
            return new VideoInfo(this);
        }
    }
}
