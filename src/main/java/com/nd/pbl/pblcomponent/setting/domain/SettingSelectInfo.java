package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The choices of a setting that is stored as a key (such as "sex"): each key with its text.
 */
public class SettingSelectInfo {

    @JsonProperty("items")
    private Item[] items;

    public Item[] getItems() {
        return items;
    }

    public static class Item {
        @JsonProperty("value")
        private String value;
        @JsonProperty("text")
        private String text;

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
