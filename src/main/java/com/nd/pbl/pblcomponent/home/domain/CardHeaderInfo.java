/*
 * Jackson model for the card header settings: a logo title, the raw "logo_dentry_id" value, a link
 * to the user info page, and boolean switches for which header parts and counters are visible. An
 * absent string field reads as empty rather than null. An absent boolean stays false, so a flag
 * missing from the JSON hides its part. Setters exist only for the honor, department, gold, emoney
 * and flower-counter flags, so only these can be changed after parsing.
 */
package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CardHeaderInfo {
    @JsonProperty("logo_title")
    private String mstrLogoTitle = "";
    /**
     * Holds the "logo_dentry_id" value as it arrives; getLogoIcon returns it unchanged, with no
     * conversion into an address.
     */
    @JsonProperty("logo_dentry_id")
    private String mstrLogoIconUrl = "";

    @JsonProperty("is_visible_honor")
    private boolean mbIsVisibleHonor;
    @JsonProperty("is_visible_department")
    private boolean mbIsVisibleDepartment;

    /**
     * Read through getIsShowCardHeader, although the JSON key is "is_visible_card".
     */
    @JsonProperty("is_visible_card")
    private boolean mbisShowCardHeader;
    /**
     * This is separate from mbIsShowFlower below. This field maps "is_visible_flower" and backs
     * getIsShowFlowerBtn, while the "is_visible_params_flower" flag backs getIsShowFlower.
     */
    @JsonProperty("is_visible_flower")
    private boolean mbisShowFlowerBtn;
    @JsonProperty("user_info_page")
    private String mstrInfoDetailPageUrl = "";
    /**
     * Has a getter but no setter, unlike the gold, emoney and flower-counter flags around it.
     */
    @JsonProperty("is_visible_level")
    private boolean mbIsShowLevel;
    @JsonProperty("is_visible_params_gold")
    private boolean mbIsShowGold;
    @JsonProperty("is_visible_params_flower")
    private boolean mbIsShowFlower;
    @JsonProperty("is_visible_params_emoney")
    private boolean mbIsShowEmoney;

    public boolean isMbIsVisibleHonor() {
        return mbIsVisibleHonor;
    }

    public void setMbIsVisibleHonor(boolean mbIsVisibleHonor) {
        this.mbIsVisibleHonor = mbIsVisibleHonor;
    }

    public boolean isMbIsVisibleDepartment() {
        return mbIsVisibleDepartment;
    }

    public void setMbIsVisibleDepartment(boolean mbIsVisibleDepartment) {
        this.mbIsVisibleDepartment = mbIsVisibleDepartment;
    }

    public String getTitle() {
        return mstrLogoTitle;
    }

    public String getLogoIcon() {
        return mstrLogoIconUrl;
    }

    public boolean getIsShowCardHeader() {
        return mbisShowCardHeader;
    }

    public boolean getIsShowFlowerBtn() {
        return mbisShowFlowerBtn;
    }

    public String getUserInfoDetailPageUrl() {
        return mstrInfoDetailPageUrl;
    }

    public boolean getIsShowGold() {
        return mbIsShowGold;
    }

    public void setMbIsShowGold(boolean mbIsShowGold) {
        this.mbIsShowGold = mbIsShowGold;
    }

    public boolean getIsShowEmoney() {
        return mbIsShowEmoney;
    }

    public void setMbIsShowEmoney(boolean mbIsShowEmoney) {
        this.mbIsShowEmoney = mbIsShowEmoney;
    }

    public boolean getIsShowFlower() {
        return mbIsShowFlower;
    }

    public boolean getIsShowLevel(){return mbIsShowLevel;}

    public  void setMbIsShowFlower(boolean mbIsShowFlower){this.mbIsShowFlower = mbIsShowFlower;}
}
