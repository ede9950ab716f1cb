/*
 * Holds the content to share as one serializable value. The two public constructors take their
 * arguments in different orders. Each passes through the private constructor, which fills all
 * eleven fields and sets the ones that form lacks to empty strings. Only the target link can
 * change after construction.
 */
package com.nd.android.socialshare;

import java.io.Serializable;

/**
 * What is shared: the title, text, link and image that the share menu and the platforms receive.
 */
public class ShareObject implements Serializable {

    private final String title;
    private final String content;
    /**
     * Not final, because setTargetUrl can replace the link after construction.
     */
    private String targetUrl;
    private final String imageUrl;
    private final String dentryId;
    /**
     * Boxed so that it can be null when no image resource is given.
     */
    private final Integer imageResId;
    private final String cmpUrl;
    private final String audioUrl;
    private final String videoUrl;
    private final String appWebsiteUrl;
    private final String shareBizType;

    /** The share event's form: the link first, then the image and the media urls. */
    public ShareObject(String title, String content, String targetUrl, String imageUrl, Integer imageResId,
                       String audioUrl, String videoUrl, String appWebsiteUrl) {
        // This form has no dentry, cmp url or business type, so those become "". targetUrl is the
        // third argument here but the sixth in the other form, and imageUrl is fourth here but
        // third there. Both are Strings, so swapped arguments compile without any error.
        this(title, content, imageUrl, "", imageResId, targetUrl, "", appWebsiteUrl, "", audioUrl, videoUrl);
    }

    /** The share menu's form: the image (url, content-service dentry or resource), then the links. */
    public ShareObject(String title, String content, String imageUrl, String dentryId, Integer imageResId,
                       String targetUrl, String cmpUrl, String appWebsiteUrl, String shareBizType) {
        // This form has no media urls, so audioUrl and videoUrl become "".
        this(title, content, imageUrl, dentryId, imageResId, targetUrl, cmpUrl, appWebsiteUrl, shareBizType, "", "");
    }

    private ShareObject(String title, String content, String imageUrl, String dentryId, Integer imageResId,
                        String targetUrl, String cmpUrl, String appWebsiteUrl, String shareBizType,
                        String audioUrl, String videoUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.dentryId = dentryId;
        this.imageResId = imageResId;
        this.targetUrl = targetUrl;
        this.cmpUrl = cmpUrl;
        this.appWebsiteUrl = appWebsiteUrl;
        this.shareBizType = shareBizType;
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * The only setter; every other field is fixed at construction.
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDentryId() {
        return dentryId;
    }

    public Integer getImageResId() {
        return imageResId;
    }

    public String getCmpUrl() {
        return cmpUrl;
    }

    public String getAppWebsiteUrl() {
        return appWebsiteUrl;
    }

    public String getShareBizType() {
        return shareBizType;
    }
}
