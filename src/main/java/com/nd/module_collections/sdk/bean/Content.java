/*
 * Holds one favorite's content: text, links, image data, audio and video strings, file, rich text,
 * location, an optional capture and extra data. Jackson maps it to JSON, skipping unknown keys and
 * dropping nulls. The Parcelable half moves it between Android components by writing every field
 * in a fixed order and reading the fields back in that same order. address, x and y take part only
 * in the Parcel form, not in JSON.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 收藏内容
 */
@JsonIgnoreProperties (ignoreUnknown = true)
@JsonInclude (JsonInclude.Include.NON_NULL)
public class Content implements Parcelable {
    /**
     * 文本内容
     */
    @JsonProperty ("text")
    public String text;

    /**
     * 链接
     */
    @JsonProperty ("link")
    public String link;

    /**
     * 网页链接
     */
    @JsonProperty ("link_web")
    public String linkWeb;

    /**
     * 图片地址
     */
    @JsonProperty ("image")
    public String image;

    /**
     * 内容的媒体类型
     */
    @JsonProperty ("mime")
    public String mime;

    /**
     * 图片宽
     */
    @JsonProperty ("width")
    public int width;

    /**
     * 图片高
     */
    @JsonProperty ("height")
    public int height;

    /**
     * 图片描述
     */
    @JsonProperty ("alt")
    public String alt;

    /**
     * 媒体文件的md5值
     */
    @JsonProperty ("md5")
    public String md5;

    /**
     * 收藏标题
     */
    @JsonProperty ("title")
    public String title;

    /**
     * 音频信息
     */
    @JsonProperty ("audio")
    public String audio;

    /**
     * 音频时长
     */
    @JsonProperty ("dura")
    public int dura;

    /**
     * 媒体内容文件大小
     */
    @JsonProperty ("size")
    public long size;

    /**
     * 视频信息
     */
    @JsonProperty ("video")
    public String video;

    /**
     * 文件信息
     */
    @JsonProperty ("file")
    public String file;

    /**
     * 富文本信息
     */
    @JsonProperty ("rich_text")
    public String rich_text;

    /**
     * 位置信息描述
     */
    @JsonIgnore
    public String address;

    /**
     * 位置坐标x
     */
    @JsonIgnore
    public double x;

    /**
     * 位置坐标y
     */
    @JsonIgnore
    public double y;

    /**
     * 截图信息
     */
    @JsonDeserialize(contentAs= Capture.class)
    public Capture capture;

    /**
     * 扩展数据
     */
    @JsonProperty("extra_data")
    public Map extra_data;

    // Rebuilds a Content from a Parcel through the protected constructor.
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public Content(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Reads the 21 values in the order writeToParcel writes them. A new field must go at the same
    // position in both methods, or every later read gets the wrong bytes.
    protected Content(Parcel in) {
        text = in.readString();
        link = in.readString();
        linkWeb = in.readString();
        image = in.readString();
        mime = in.readString();
        width = in.readInt();
        height = in.readInt();
        alt = in.readString();
        md5 = in.readString();
        title = in.readString();
        audio = in.readString();
        dura = in.readInt();
        size = in.readLong();
        video = in.readString();
        file = in.readString();
        rich_text = in.readString();
        // Jackson ignores address, x and y, so they keep their values across a Parcel but not
        // across JSON.
        address = in.readString();
        x = in.readDouble();
        y = in.readDouble();
        // Gives null when the writer stored a null capture.
        capture = in.readParcelable(Capture.class.getClassLoader());
        // Comes back as a HashMap whatever Map type was written.
        extra_data = in.readHashMap(ClassLoader.getSystemClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the Parcel layout, and it must stay in step with the
        // constructor's reads.
        dest.writeString(text);
        dest.writeString(link);
        dest.writeString(linkWeb);
        dest.writeString(image);
        dest.writeString(mime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(alt);
        dest.writeString(md5);
        dest.writeString(title);
        dest.writeString(audio);
        dest.writeInt(dura);
        dest.writeLong(size);
        dest.writeString(video);
        dest.writeString(file);
        dest.writeString(rich_text);
        dest.writeString(address);
        dest.writeDouble(x);
        dest.writeDouble(y);
        // A null capture is written as a null marker, so readParcelable returns null.
        dest.writeParcelable(capture,flags);
        // Every value in extra_data must be a type Parcel can write, such as String, Integer or a
        // nested Map or List; anything else throws at write time.
        dest.writeMap(extra_data);
    }
}
