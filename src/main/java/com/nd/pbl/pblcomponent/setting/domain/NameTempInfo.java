/*
 * JSON-mapped settings for one name entry, with each JSON key bound to a field through its
 * @JsonProperty annotation. It carries a language code, the language and previous language
 * strings, several integer flags and the NameField array for the name's parts.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class NameTempInfo {

    /**
     * The numeric flags are boxed Integers, so a key missing from the JSON leaves the field null
     * rather than 0. Callers that unbox them must check for null.
     */
    @JsonProperty("is_hide")
    private Integer isHide;
    @JsonProperty("old_language")
    private String oldLanguage;
    @JsonProperty("flag")
    private Integer flag;
    @JsonProperty("name_type")
    private Integer nameType;
    @JsonProperty("language_code")
    private String languageCode;
    @JsonProperty("is_open")
    private Integer isOpen;
    /**
     * Read from the JSON "fields" array; null when the key is absent.
     */
    @JsonProperty("fields")
    private NameField[] fields;
    @JsonProperty("language")
    private String language;

    public NameTempInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public NameField[] getFields() {
        return fields;
    }

    public void setFields(NameField[] fields) {
        this.fields = fields;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public Integer getNameType() {
        return nameType;
    }

    public void setNameType(Integer nameType) {
        this.nameType = nameType;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getOldLanguage() {
        return oldLanguage;
    }

    public void setOldLanguage(String oldLanguage) {
        this.oldLanguage = oldLanguage;
    }

    public Integer getIsHide() {
        return isHide;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }
}
