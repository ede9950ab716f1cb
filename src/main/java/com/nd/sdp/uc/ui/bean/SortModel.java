/*
 * Immutable list item holding a display name, its paired value and the first letter the list
 * groups it under.
 */
package com.nd.sdp.uc.ui.bean;

/**
 * 按首字母分组的列表项（国家或地区名和它的号码区号）
 */
public class SortModel {

    /**
     * All three fields are final and set only by the constructor, which accepts null without any
     * check.
     */
    private final String name;
    private final String value;
    private final String firstLetter;

    public SortModel(String name, String value, String firstLetter) {
        this.name = name;
        this.value = value;
        this.firstLetter = firstLetter;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getFirstLetter() {
        return firstLetter;
    }
}
