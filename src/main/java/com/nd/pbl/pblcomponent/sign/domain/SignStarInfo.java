/*
 * Data classes that the JSON mapper fills from the sign-in gift pack answer. SignStarInfo holds
 * the title, the date and an array of packs. Each SignData holds its texts, icons and status plus
 * an array of SignDataDetail rewards. Every class ignores unknown JSON properties, so keys the
 * server adds do not make parsing fail. Each SignData's date is not read from JSON and stays null
 * until code sets it with setDate.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sign-in gift packs of the growth server (v0.8 sign/signGiftPack): a title, the day they are
 * for and one entry a pack, with its state and the rewards it holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignStarInfo {
    @JsonProperty("title")
    private String title;
    /**
     * The day the packs are for, kept exactly as the string the server sends.
     */
    @JsonProperty("date")
    private String date;
    /**
     * Null when the answer has no sign_datas key, so code reading it has to check for null before
     * iterating.
     */
    @JsonProperty("sign_datas")
    private SignData[] signDatas;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public SignData[] getSignDatas() {
        return signDatas;
    }

    /**
     * One gift pack; status 20012001 is "can be claimed", 20012009 "claimed".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SignData {
        @JsonProperty("name")
        private String name;
        @JsonProperty("icon")
        private String icon;
        /**
         * Kept as a string, so the status codes are compared as text, not as numbers.
         */
        @JsonProperty("status")
        private String status;
        @JsonProperty("status_text")
        private String statusText;
        @JsonProperty("between_icon")
        private String betweenIcon;
        @JsonProperty("day_text")
        private String dayText;
        @JsonProperty("text_icon")
        private String textIcon;
        @JsonProperty("desc")
        private String desc;
        /**
         * The pack's rewards in the server's order. Null when the key is absent.
         */
        @JsonProperty("data_details")
        private SignDataDetail[] dataDetails;
        /** The day of the packs, which a claim sends back. */
        @JsonIgnore
        private String date;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getBetweenIcon() {
            return betweenIcon;
        }

        public String getDayText() {
            return dayText;
        }

        public String getTextIcon() {
            return textIcon;
        }

        public String getDesc() {
            return desc;
        }

        public SignDataDetail[] getDataDetails() {
            return dataDetails;
        }

        public String getDate() {
            return date;
        }

        /**
         * The only way this field gets a value, because the mapper skips it.
         */
        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * One reward of a pack.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SignDataDetail {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("text")
        private String text;
        /**
         * Kept as text, so no number parsing happens here and any format the server sends passes
         * through.
         */
        @JsonProperty("num")
        private String num;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getNum() {
            return num;
        }
    }
}
