/*
 * Builds the record sent when a user updates one setting item, along with local text-editing
 * limits marked @JsonIgnore so they stay out of the serialized body. Instances come only from the
 * two create factories, which run the same logic for SettingInfo.Item and NewSettingInfo.Item.
 * Each factory fills the fixed uid, operator and source fields. It then switches on the item code
 * to set the event type, rename picture codes and attach length, emptiness, filter and counter
 * settings for editable text fields. Fields that a case does not set keep their Java defaults.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Pattern;

/**
 * Serialized fields use the underscore names of their JSON keys; the ignored public fields have no
 * accessors and are set only inside create.
 */
public class SettingPostInfo {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("event_type")
    private String event_type;
    @JsonProperty("event_desc")
    private String event_desc;
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("event_source")
    private String event_source;
    @JsonProperty("event_target")
    private String event_target;
    @JsonProperty("change_property_val")
    private String change_property_val;
    /**
     * Null unless the code is one of the three editable text cases.
     */
    @JsonIgnore
    public TextLengthCounter settingTextCounter;
    @JsonIgnore
    public String settingEmptyHint;
    /**
     * Never assigned by create, so it is always 0 for factory-built objects.
     */
    @JsonIgnore
    public int settingTextLengthMin;
    /**
     * 15, 60 or 40 in the text cases; 0 for picture and default codes.
     */
    @JsonIgnore
    public int settingTextLengthMax;
    /**
     * False for nickName, picture and default codes; true only for signature and claimFlower.
     */
    @JsonIgnore
    public boolean settingAllowEmpty;
    /**
     * Compiled from a string resource at creation time; an invalid pattern in that resource makes
     * Pattern.compile throw PatternSyntaxException.
     */
    @JsonIgnore
    public Pattern settingTextFilter;

    private SettingPostInfo() {
        // never runs; only keeps a class reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getEvent_source() {
        return event_source;
    }

    public void setEvent_source(String event_source) {
        this.event_source = event_source;
    }

    public String getEvent_target() {
        return event_target;
    }

    public void setEvent_target(String event_target) {
        this.event_target = event_target;
    }

    public String getChange_property_val() {
        return change_property_val;
    }

    public void setChange_property_val(String change_property_val) {
        this.change_property_val = change_property_val;
    }

    /**
     * A switch on a String throws NullPointerException when getCode() returns null. event_desc and
     * event_target start as the raw code, and only the picture case rewrites them.
     */
    public static SettingPostInfo create(Context context, SettingInfo.Item item) {
        SettingPostInfo pi = new SettingPostInfo();
        pi.setUid(String.valueOf(URLParam.getUserId()));
        pi.setEvent_desc(item.getCode());
        pi.setOperator("Update");
        pi.setEvent_source("com.nd.pbl.pblcomponent");
        pi.setEvent_target(item.getCode());
        switch (item.getCode()) {
        // "pic" and "picts" produce the same record. For example, code "pic" posts event_desc
        // "picts", event_target "picts" and type 10011007.
        case "pic":
        case "picts":
            pi.setEvent_type("10011007");
            pi.setEvent_desc("picts");
            pi.setEvent_target("picts");
            break;
        // The only text case that leaves settingAllowEmpty false, and the only one using type
        // 10011002.
        case "nickName":
            pi.setEvent_type("10011002");
            pi.settingTextLengthMax = 15;
            pi.settingEmptyHint = context.getString(R.string.starapp_life_input);
            pi.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_nick_name));
            pi.settingTextCounter = new TextCounter();
            break;
        case "signature":
            pi.setEvent_type("10011003");
            pi.settingAllowEmpty = true;
            pi.settingTextLengthMax = 60;
            pi.settingEmptyHint = context.getString(R.string.starapp_life_input);
            pi.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_signature));
            pi.settingTextCounter = new TextCounter();
            break;
        // Shares the signature event type but has a 40-character limit and its own filter
        // resource.
        case "claimFlower":
            pi.setEvent_type("10011003");
            pi.settingAllowEmpty = true;
            pi.settingTextLengthMax = 40;
            pi.settingEmptyHint = context.getString(R.string.starapp_life_input);
            pi.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_claim_flower));
            pi.settingTextCounter = new TextCounter();
            break;
        // Any other code still gets an event type but no limit, hint, filter or counter.
        default:
            pi.setEvent_type("10011003");
            break;
        }

        return pi;
    }

    /**
     * Same steps and values as the SettingInfo.Item overload. A change to one switch has to be
     * repeated in the other, or the two item kinds will post different records.
     */
    public static SettingPostInfo create(Context context, NewSettingInfo.Item item) {
        SettingPostInfo pi = new SettingPostInfo();
        pi.setUid(String.valueOf(URLParam.getUserId()));
        pi.setEvent_desc(item.getCode());
        pi.setOperator("Update");
        pi.setEvent_source("com.nd.pbl.pblcomponent");
        pi.setEvent_target(item.getCode());
        switch (item.getCode()) {
        case "pic":
        case "picts":
            pi.setEvent_type("10011007");
            pi.setEvent_desc("picts");
            pi.setEvent_target("picts");
            break;
        case "nickName":
            pi.setEvent_type("10011002");
            pi.settingTextLengthMax = 15;
            pi.settingEmptyHint = context.getString(R.string.starapp_life_input);
            pi.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_nick_name));
            pi.settingTextCounter = new TextCounter();
            break;
        case "signature":
            pi.setEvent_type("10011003");
            pi.settingAllowEmpty = true;
            pi.settingTextLengthMax = 60;
            pi.settingEmptyHint = context.getString(R.string.starapp_life_input);
            pi.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_signature));
            pi.settingTextCounter = new TextCounter();
            break;
        case "claimFlower":
            pi.setEvent_type("10011003");
            pi.settingAllowEmpty = true;
            pi.settingTextLengthMax = 40;
            pi.settingEmptyHint = context.getString(R.string.starapp_life_input);
            pi.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_claim_flower));
            pi.settingTextCounter = new TextCounter();
            break;
        default:
            pi.setEvent_type("10011003");
            break;
        }

        return pi;
    }

    /**
     * Counts UTF-16 units through CharSequence.length(), so a character outside the basic plane,
     * such as an emoji, counts as 2. A null input counts as 0.
     */
    private static class TextCounter implements TextLengthCounter {
        private TextCounter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getLength(CharSequence s) {
            return s == null ? 0 : s.length();
        }
    }

    /**
     * Lets the length rule be swapped per field; create only ever installs TextCounter.
     */
    public static interface TextLengthCounter {
        int getLength(CharSequence s);
    }
}
