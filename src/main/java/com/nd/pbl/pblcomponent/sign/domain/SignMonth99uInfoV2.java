/*
 * Standalone Jackson model of a monthly sign response with snake_case keys. Unlike
 * SignMonth99uInfo it does not extend SignMonthInfo, so it has no signs, no calendar and no
 * parseToday. It holds a background URL, four integer fields, an array of special dates and an
 * array of tips, and each nested type is bound field by field through @JsonProperty.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignMonth99uInfoV2 {

    @JsonProperty(value = "background_url")
    private String background_url;
    /**
     * All four int fields are primitives, so any of these keys missing from the JSON leaves 0,
     * which cannot be told apart from an explicit 0.
     */
    @JsonProperty(value = "sign_detail")
    private int sign_detail;
    @JsonProperty(value = "fill_sign_detail")
    private int fill_sign_detail;
    @JsonProperty(value = "fill_sign_pay")
    private int fill_sign_pay;
    @JsonProperty(value = "fill_policy")
    private int fill_policy;

    /**
     * Both arrays stay null when their key is missing; when present, they keep the order the JSON
     * lists them in.
     */
    @JsonProperty(value = "special_dates")
    private SpecialDate[] special_dates;
    @JsonProperty(value = "tips")
    private Tip[] tips;

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public int getSign_detail() {
        return sign_detail;
    }

    public void setSign_detail(int sign_detail) {
        this.sign_detail = sign_detail;
    }

    public int getFill_sign_detail() {
        return fill_sign_detail;
    }

    public void setFill_sign_detail(int fill_sign_detail) {
        this.fill_sign_detail = fill_sign_detail;
    }

    public int getFill_sign_pay() {
        return fill_sign_pay;
    }

    public void setFill_sign_pay(int fill_sign_pay) {
        this.fill_sign_pay = fill_sign_pay;
    }

    public int getFill_policy() {
        return fill_policy;
    }

    public void setFill_policy(int fill_policy) {
        this.fill_policy = fill_policy;
    }

    public SpecialDate[] getSpecial_dates() {
        return special_dates;
    }

    public void setSpecial_dates(SpecialDate[] special_dates) {
        this.special_dates = special_dates;
    }

    public Tip[] getTips() {
        return tips;
    }

    public void setTips(Tip[] tips) {
        this.tips = tips;
    }

    /**
     * One marked calendar date; the date stays a raw string with no format check, unlike
     * SignMonthInfo.parseToday, and two separate icon strings are held under "icon" and
     * "signed_icon".
     */
    public static class SpecialDate{

        @JsonProperty(value = "date")
        private String date;
        @JsonProperty(value = "remark")
        private String remark;
        @JsonProperty(value = "signed_icon")
        private String signed_icon;
        @JsonProperty(value = "icon")
        private String icon;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSigned_icon() {
            return signed_icon;
        }

        public void setSigned_icon(String signed_icon) {
            this.signed_icon = signed_icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * A tip made of a text paired with an icon string; either one is null if the JSON leaves it
     * out.
     */
    public static class Tip{
        @JsonProperty(value = "text")
        private String text;
        @JsonProperty(value = "icon")
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
