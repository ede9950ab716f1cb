/*
 * Holds a keyword and an optional protocol string, bound from JSON by name with unknown keys
 * ignored, and carried between components as a Parcelable. Equality compares both strings,
 * tolerating nulls, while the hash uses only the keyword.
 */
package com.nd.sdp.android.common.search_widget.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A keyword a portal recommends: tapping it searches the keyword, or opens its protocol (a page
 * url) when it has one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestItem implements Parcelable {

    @JsonProperty("keyword")
    private String keyword;

    @JsonProperty("protocol")
    private String protocol;

    public SuggestItem() {
    }

    public SuggestItem(String keyword, String protocol) {
        this.keyword = keyword;
        this.protocol = protocol;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getProtocol() {
        return protocol;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SuggestItem)) {
            return false;
        }
        SuggestItem that = (SuggestItem) o;
        // TextUtils.equals treats two nulls as equal, so items that both lack a protocol match on
        // keyword alone.
        return TextUtils.equals(keyword, that.keyword) && TextUtils.equals(protocol, that.protocol);
    }

    @Override
    public int hashCode() {
        // Equal items share a keyword, so hashing it alone stays consistent with equals.
        return keyword == null ? 0 : keyword.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(protocol);
    }

    public static final Creator<SuggestItem> CREATOR = new Creator<SuggestItem>() {
        @Override
        public SuggestItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read fills keyword and
            // the second protocol, matching writeToParcel's order.
            return new SuggestItem(in.readString(), in.readString());
        }

        @Override
        public SuggestItem[] newArray(int size) {
            return new SuggestItem[size];
        }
    };
}
