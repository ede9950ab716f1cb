/*
 * One localized tip of a smiley: a language and the text in that language. Jackson fills it, and
 * Smiley carries it in its parcel as an element of a typed list.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.smiley;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A smiley's tip in one language (smiley.xml's def, cn, tw, en, th or in element).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tip implements Parcelable {

    /**
     * The language that content is written in.
     */
    @JsonProperty("language")
    private String language;
    @JsonProperty("content")
    private String content;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public Tip() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Language goes first, then content; createFromParcel reads them back in the same order.
        dest.writeString(language);
        dest.writeString(content);
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            Tip tip = new Tip();
            tip.language = in.readString();
            tip.content = in.readString();
            return tip;
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
