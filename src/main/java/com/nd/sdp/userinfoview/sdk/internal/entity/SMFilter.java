/*
 * Maps the "filter" object inside an SMInfo to fields describing how one item is shown. These
 * cover type and text, a dentry id, font and icon size, foreground and background colors, a mask,
 * the mono and auto flags, overflow, a row limit and a link. Jackson writes the @JsonProperty
 * fields directly and skips unknown keys. A key absent from the JSON leaves the Java default:
 * icon_size and row_limit become 0, the three flags false, and the strings null.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMFilter {
    @JsonProperty("type")
    private String mType;
    @JsonProperty("text")
    private String mText;
    @JsonProperty("dentry_id")
    private String mDentryId;
    @JsonProperty("font_size")
    private String mFontSize;
    @JsonProperty("icon_size")
    private int mIconSize;
    @JsonProperty("fg_color")
    private String mFgColor;
    @JsonProperty("bg_color")
    private String mBgColor;
    @JsonProperty("mask")
    private String mMask;
    @JsonProperty("mono")
    private boolean mMono;
    @JsonProperty("auto")
    private boolean mAuto;
    @JsonProperty("overflow")
    private String mOverflow;
    @JsonProperty("row_limit")
    private int mRowLimit;
    /**
     * has_link and link are separate keys that the class does not tie together. A link may be
     * present while has_link is false, or the other way round.
     */
    @JsonProperty("has_link")
    private boolean mHasLink;
    @JsonProperty("link")
    private String mLink;


    public String getType() {
        return mType;
    }

    void setType(String type) {
        mType = type;
    }

    public String getText() {
        return mText;
    }

    void setText(String text) {
        mText = text;
    }

    public String getDentryId() {
        return mDentryId;
    }

    void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    public String getFontSize() {
        return mFontSize;
    }

    void setFontSize(String fontSize) {
        mFontSize = fontSize;
    }

    public int getIconSize() {
        return mIconSize;
    }

    void setIconSize(int iconSize) {
        mIconSize = iconSize;
    }

    public String getFgColor() {
        return mFgColor;
    }

    void setFgColor(String fgColor) {
        mFgColor = fgColor;
    }

    public String getBgColor() {
        return mBgColor;
    }

    void setBgColor(String bgColor) {
        mBgColor = bgColor;
    }

    public String getMask() {
        return mMask;
    }

    void setMask(String mask) {
        mMask = mask;
    }

    public boolean isMono() {
        return mMono;
    }

    void setMono(boolean mono) {
        mMono = mono;
    }

    public boolean isAuto() {
        return mAuto;
    }

    void setAuto(boolean auto) {
        mAuto = auto;
    }


    public String getOverflow() {
        return mOverflow;
    }

    /**
     * The setters above are package-private, but the setters for overflow, row limit, has_link and
     * link are public. Code outside this package can therefore change these four values.
     */
    public void setOverflow(String overflow) {
        mOverflow = overflow;
    }

    public int getRowLimit() {
        return mRowLimit;
    }

    public void setRowLimit(int rowLimit) {
        mRowLimit = rowLimit;
    }

    public boolean isHasLink() {
        return mHasLink;
    }

    public void setHasLink(boolean hasLink) {
        mHasLink = hasLink;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }
}
