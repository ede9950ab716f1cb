/*
 * Aggregate model for a user card that combines header settings, a medals array, a user record and
 * a list of items. Only the nested Item and User types carry Jackson annotations. The outer fields
 * have none and are reached through their accessors. getMedalsList replaces a null array with an
 * empty one, but getItems returns whatever was set, which may be null.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 用户名片
 */
public class CardInfo {
    private CardHeaderInfo mCardHeadInfo;

    /**
     * Reuses the medal type from CardHeaderErpInfo, so each entry here parses its number with the
     * same fallback to 0.
     */
    private CardHeaderErpInfo.CardErpMedals[] medalsList;

    private User user;
    private List<Item> mListItems;

    /**
     * Value pair for one item. strIconResNmae has no JSON mapping and starts empty; only value is
     * mapped.
     */
    public static class Item {
        private String strIconResNmae = "";

        public String getStrIconResNmae() {
            return strIconResNmae;
        }

        public void setStrIconResNmae(String strIconResNmae) {
            this.strIconResNmae = strIconResNmae;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Defaults to "0", so an item whose JSON lacks "value" reads as zero rather than null.
         */
        @JsonProperty("value")
        private String value = "0";
    }

    /**
     * Jackson-mapped user summary. Unlike the other models, its strings have no defaults and stay
     * null when the key is absent.
     */
    public static class User {
        @JsonProperty("title")
        private String title;
        @JsonProperty("sex")
        private String sex;
        @JsonProperty("level")
        private long level;
        @JsonProperty("cexp")
        private long cexp;
        /**
         * rflowers and gold are boxed Integers, so they stay null when missing and must be checked
         * before unboxing. The long fields such as level, cexp and gap fall back to 0 instead.
         */
        @JsonProperty("rflowers")
        private Integer rflowers;
        @JsonProperty("gold")
        private Integer gold;
        @JsonProperty("gap")
        private long gap;
        @JsonProperty("levelbg")
        private String levelbg;
        @JsonProperty("claimFlower")
        private String claimFlower;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public long getLevel() {
            return level;
        }

        public void setLevel(long level) {
            this.level = level;
        }

        public long getCexp() {
            return cexp;
        }

        public void setCexp(long cexp) {
            this.cexp = cexp;
        }

        public Integer getRflowers() {
            return rflowers;
        }

        public void setRflowers(Integer rflowers) {
            this.rflowers = rflowers;
        }

        public Integer getGold() {
            return gold;
        }

        public void setGold(Integer gold) {
            this.gold = gold;
        }

        public long getGap() {
            return gap;
        }

        public void setGap(long gap) {
            this.gap = gap;
        }

        public String getLevelbg() {
            return levelbg;
        }

        public void setLevelbg(String levelbg) {
            this.levelbg = levelbg;
        }

        public String getClaimFlower() {
            return claimFlower;
        }

        public void setClaimFlower(String claimFlower) {
            this.claimFlower = claimFlower;
        }
    }

    public CardHeaderInfo getCardHeadInfo() {
        return mCardHeadInfo;
    }

    public void setmCardHeadInfo(CardHeaderInfo mCardHeadInfo) {
        this.mCardHeadInfo = mCardHeadInfo;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public CardHeaderErpInfo.CardErpMedals[] getMedalsList() {
        // Returns a new empty array when nothing was set, so callers can iterate without a null
        // check.
        return null == medalsList ? new CardHeaderErpInfo.CardErpMedals[0] : medalsList;
    }

    public void setMedalsList(CardHeaderErpInfo.CardErpMedals[] medalsList) {
        this.medalsList = medalsList;
    }

    @Nullable
    public List<CardInfo.Item> getItems() {
        return mListItems;
    }

    public void setItems(List<CardInfo.Item> mListItems) {
        this.mListItems = mListItems;
    }

}
