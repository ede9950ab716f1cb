/*
 * Describes one smiley, as Jackson parses it from package data and as it is carried in a Parcel:
 * four strings plus a list of per-language Tip entries. Unknown JSON keys are ignored.
 * writeToParcel and CREATOR must stay in step: the four strings in order, then the tips as a typed
 * list that Tip.CREATOR rebuilds entry by entry.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.smiley;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One smiley of an emotion package: its id, picture and thumbnail file names, shortcuts and tips.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Smiley implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("filename")
    private String filename;
    @JsonProperty("thumbnail")
    private String thumbnail;
    /**
     * Kept as a single string; nothing in this class splits it into separate shortcuts.
     */
    @JsonProperty("shortcuts")
    private String shortcuts;
    /**
     * May be null when the data has no tips, and a null list stays null through the parcel.
     */
    @JsonProperty("tips")
    private List<Tip> tips;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public Smiley() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(String shortcuts) {
        this.shortcuts = shortcuts;
    }

    public List<Tip> getTips() {
        return tips;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(filename);
        dest.writeString(thumbnail);
        dest.writeString(shortcuts);
        // The tips go last, after the four strings, and each one is written with Tip's own
        // writeToParcel.
        dest.writeTypedList(tips);
    }

    public static final Creator<Smiley> CREATOR = new Creator<Smiley>() {
        @Override
        public Smiley createFromParcel(Parcel in) {
            Smiley smiley = new Smiley();
            smiley.id = in.readString();
            smiley.filename = in.readString();
            smiley.thumbnail = in.readString();
            smiley.shortcuts = in.readString();
            // Rebuilds the list with Tip.CREATOR, so a list written as null comes back as null,
            // not as an empty list.
            smiley.tips = in.createTypedArrayList(Tip.CREATOR);
            return smiley;
        }

        @Override
        public Smiley[] newArray(int size) {
            return new Smiley[size];
        }
    };
}
