/*
 * Holds the display settings of one template item as parsed from JSON: type, icon, font and color
 * values, lookup maps keyed by value, mask and mono flags, overflow and row limit, and link
 * settings. The class annotation turns off getter and setter detection, so Jackson reads and
 * writes each value only through the field that carries the matching @JsonProperty key. The
 * accessors are plain pass-throughs for other code. Unknown keys are skipped rather than failing
 * the parse, so the JSON can carry extra fields without breaking this class.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 过滤配置
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateFilter {

    @JsonProperty("id")
    private String mId;

    @JsonProperty("type")
    private String mType;

    /**
     * The JSON key dentry_id is read into this field and exposed through getIconId and setIconId.
     * In the same way, fg_color maps to mFontColor.
     */
    @JsonProperty("dentry_id")
    private String mIconId;

    @JsonProperty("font_size")
    private String mFontSize;

    /**
     * When icon_size is absent this stays at the int default 0, so a reader cannot tell a missing
     * size from an explicit 0.
     */
    @JsonProperty("icon_size")
    private int mIconSize;

    @JsonProperty("bg_color")
    private String mBgColor;

    @JsonProperty("fg_color")
    private String mFontColor;

    @JsonProperty("mask")
    private String mMask;

    /**
     * Like the other boolean fields, mono is false whenever its key is absent.
     */
    @JsonProperty("mono")
    private boolean mMono;

    @JsonProperty("auto")
    private boolean mAuto;

    /**
     * The four map fields stay null, not empty, when their keys are absent, so code reading them
     * must check for null first.
     */
    @JsonProperty("text_map")
    private Map<String, String> mTextMap;

    @JsonProperty("dentry_id_map")
    private Map<String, String> mIconIdMap;

    @JsonProperty("fg_map")
    private Map<String, String> mFontColorMap;

    @JsonProperty("bg_map")
    private Map<String, String> mBgColorMap;

    @JsonProperty("overflow")
    private String mOverflow;

    @JsonProperty("row_limit")
    private int mRowLimit;

    @JsonProperty("has_link")
    private boolean mHasLink;

    @JsonProperty("link")
    private String mLink;

    /**
     * Jackson builds instances through this public no-argument constructor and then fills the
     * annotated fields directly.
     */
    public TemplateFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getIconId() {
        return mIconId;
    }

    public void setIconId(String iconId) {
        this.mIconId = iconId;
    }

    public String getFontSize() {
        return mFontSize;
    }

    public void setFontSize(String fontSize) {
        this.mFontSize = fontSize;
    }

    public int getIconSize() {
        return mIconSize;
    }

    public void setIconSize(int iconSize) {
        mIconSize = iconSize;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public void setBgColor(String bgColor) {
        this.mBgColor = bgColor;
    }

    public String getFontColor() {
        return mFontColor;
    }

    public void setFontColor(String fontColor) {
        this.mFontColor = fontColor;
    }

    public String getMask() {
        return mMask;
    }

    public void setMask(String mask) {
        this.mMask = mask;
    }

    public boolean isMono() {
        return mMono;
    }

    public void setMono(boolean mono) {
        this.mMono = mono;
    }

    public boolean isAuto() {
        return mAuto;
    }

    public void setAuto(boolean auto) {
        this.mAuto = auto;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it are visible through this
     * object.
     */
    public Map<String, String> getTextMap() {
        return mTextMap;
    }

    public void setTextMap(Map<String, String> textMap) {
        this.mTextMap = textMap;
    }

    public Map<String, String> getIconIdMap() {
        return mIconIdMap;
    }

    public void setIconIdMap(Map<String, String> iconIdMap) {
        this.mIconIdMap = iconIdMap;
    }

    public Map<String, String> getFontColorMap() {
        return mFontColorMap;
    }

    public void setFontColorMap(Map<String, String> fontColorMap) {
        this.mFontColorMap = fontColorMap;
    }

    public Map<String, String> getBgColorMap() {
        return mBgColorMap;
    }

    public void setBgColorMap(Map<String, String> bgColorMap) {
        this.mBgColorMap = bgColorMap;
    }

    public String getOverflow() {
        return mOverflow;
    }

    public void setOverflow(String overflow) {
        this.mOverflow = overflow;
    }

    public int getRowLimit() {
        return mRowLimit;
    }

    public void setRowLimit(int rowLimit) {
        this.mRowLimit = rowLimit;
    }

    public boolean isHasLink() {
        return mHasLink;
    }

    public void setHasLink(boolean hasLink) {
        this.mHasLink = hasLink;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }
}
