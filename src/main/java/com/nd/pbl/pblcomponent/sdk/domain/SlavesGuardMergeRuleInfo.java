/*
 * Holds the merge rule text from the server as one string, filled by Jackson from the "rule" key.
 * It is a Parcelable, so it can be passed between Android components.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 合并规则(图文)
 *
 */
public class SlavesGuardMergeRuleInfo implements Parcelable {

    @JsonProperty("rule")
    private String rule;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string is the whole parcel layout, and the constructor below reads it back;
        // rule may be null.
        dest.writeString(this.rule);
    }

    public SlavesGuardMergeRuleInfo() {
    }

    protected SlavesGuardMergeRuleInfo(Parcel in) {
        this.rule = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object.
     */
    public static final Parcelable.Creator<SlavesGuardMergeRuleInfo> CREATOR = new Parcelable.Creator<SlavesGuardMergeRuleInfo>() {
        public SlavesGuardMergeRuleInfo createFromParcel(Parcel source) {
            return new SlavesGuardMergeRuleInfo(source);
        }

        public SlavesGuardMergeRuleInfo[] newArray(int size) {
            return new SlavesGuardMergeRuleInfo[size];
        }
    };
}
