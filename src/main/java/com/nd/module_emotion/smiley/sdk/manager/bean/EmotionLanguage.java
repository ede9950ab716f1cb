/*
 * Holds one language's name, intro and label for an emotion package. Jackson fills it from the
 * keys in the JsonProperty annotations, and it travels between components as a Parcelable. Unknown
 * JSON keys are skipped, so extra keys don't fail the parse. The parcel form is the four strings
 * in a fixed order, and CREATOR reads them back in that same order.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An emotion package's name, intro and label in one language (smiley.xml's i18n entries).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmotionLanguage implements Parcelable {

    /**
     * The language that this entry's other three texts are written in.
     */
    @JsonProperty("language")
    private String language;
    @JsonProperty("name")
    private String name;
    @JsonProperty("intro")
    private String intro;
    @JsonProperty("label")
    private String label;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public EmotionLanguage() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is language, name, intro, label. createFromParcel must read in exactly this
        // order, or values land in the wrong fields. Null strings survive the round trip.
        dest.writeString(language);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(label);
    }

    public static final Creator<EmotionLanguage> CREATOR = new Creator<EmotionLanguage>() {
        @Override
        public EmotionLanguage createFromParcel(Parcel in) {
            EmotionLanguage lang = new EmotionLanguage();
            lang.language = in.readString();
            lang.name = in.readString();
            lang.intro = in.readString();
            lang.label = in.readString();
            return lang;
        }

        @Override
        public EmotionLanguage[] newArray(int size) {
            return new EmotionLanguage[size];
        }
    };
}
