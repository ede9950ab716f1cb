package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One language of a language list, with the keys of the name templates (NameTempInfo): its name,
 * its code, and its flag (1: the language cannot be chosen).
 */
public class LanguageItemInfo {

    @JsonProperty("language")
    private String name;
    @JsonProperty("language_code")
    private String code;
    @JsonProperty("flag")
    private int flag;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }
}
