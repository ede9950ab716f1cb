/*
 * Holds the parts of a whole share for one platform and leaves getTargetPlatform to each subclass,
 * so SocializeEntity.setMedia can file the object under that platform.
 */
package com.nd.android.socialshare.sdk.media;

/** A whole share for one platform: title, text, link, the app's site and an image. */
public abstract class BaseShareContent implements UMediaObject {
    private String mTitle;
    private String mShareContent;
    private String mTargetUrl;
    private String mAppWebSite;
    private UMImage mShareImage;

    /**
     * Always true, so every subclass counts as a whole share rather than a single media.
     */
    @Override
    public boolean isMultiMedia() {
        return true;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String text) {
        mShareContent = text;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    public String getAppWebSite() {
        return mAppWebSite;
    }

    public void setAppWebSite(String url) {
        mAppWebSite = url;
    }

    /**
     * May be null, in which case the QQ handler sends no image url.
     */
    public UMImage getShareImage() {
        return mShareImage;
    }

    public void setShareImage(UMImage image) {
        mShareImage = image;
    }
}
