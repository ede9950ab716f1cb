/*
 * Holds image data (an image string, mime, width, height, byte size, alt and md5). Jackson maps it
 * to JSON, and Android passes it between components as a Parcel. Unknown JSON keys are skipped,
 * and null strings are left out on output, but the primitive width, height and size are always
 * written.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties (ignoreUnknown = true)
@JsonInclude (JsonInclude.Include.NON_NULL)
public class Capture implements Parcelable {

    @JsonProperty ("image")
    public String image;

    @JsonProperty ("mime")
    public String mime;

    @JsonProperty ("width")
    public int width;

    @JsonProperty ("height")
    public int height;

    @JsonProperty ("size")
    public long size;

    @JsonProperty ("alt")
    public String alt;

    @JsonProperty ("md5")
    public String md5;

    // Android rebuilds instances from a Parcel through this creator. newArray returns an array
    // filled with nulls.
    public static final Creator<Capture> CREATOR = new Creator<Capture>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Capture createFromParcel(Parcel in) {
            return new Capture(in);
        }

        @Override
        public Capture[] newArray(int size) {
            return new Capture[size];
        }
    };

    public Capture(){
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Must read in exactly the order writeToParcel writes. Swapping two reads here alone would
    // feed, for example, the height int into width.
    protected Capture(Parcel in) {
        image = in.readString();
        mime = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        alt = in.readString();
        md5 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(mime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(alt);
        dest.writeString(md5);
    }

}
