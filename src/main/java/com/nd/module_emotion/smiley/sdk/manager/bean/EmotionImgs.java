/*
 * Holds four image strings for an emotion package, read from the JSON keys normal_img,
 * selected_img, banner and cover. Jackson skips unknown JSON keys and leaves null fields out of
 * its output. The class also implements Parcelable: writeToParcel writes the four strings in a
 * fixed order, and the Parcel constructor reads them back in that same order through CREATOR.
 * EmotionPackage carries one instance as its imgs field.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Unknown keys in the input are ignored rather than raising an error, and null fields are left out
 * when the object is serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmotionImgs implements Parcelable {

    @JsonProperty(value = "normal_img")
    private String normal_img; // 普通图标
    @JsonProperty(value = "selected_img")
    private String selected_img; // 选中图标
    @JsonProperty(value = "banner")
    private String banner; // banner图片
    @JsonProperty(value = "cover")
    private String cover; // 封面图片


    public String getNormalImg() {
        return normal_img;
    }

    public void setNormalImg(String normal_img) {
        this.normal_img = normal_img;
    }

    public String getSelectedImg() {
        return selected_img;
    }

    public void setSelectedImg(String selected_img) {
        this.selected_img = selected_img;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order normal_img, selected_img, banner, cover must match the reads in the Parcel
        // constructor, or the values land in the wrong fields.
        dest.writeString(this.normal_img);
        dest.writeString(this.selected_img);
        dest.writeString(this.banner);
        dest.writeString(this.cover);
    }

    /**
     * A public no-argument constructor, so Jackson can create the object and then fill its
     * annotated fields.
     */
    public EmotionImgs() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the strings in the exact order writeToParcel wrote them.
     */
    protected EmotionImgs(Parcel in) {
        this.normal_img = in.readString();
        this.selected_img = in.readString();
        this.banner = in.readString();
        this.cover = in.readString();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<EmotionImgs> CREATOR = new Creator<EmotionImgs>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public EmotionImgs createFromParcel(Parcel source) {
            return new EmotionImgs(source);
        }

        @Override
        public EmotionImgs[] newArray(int size) {
            return new EmotionImgs[size];
        }
    };
}
