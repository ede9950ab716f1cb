/*
 * Models one emotion package: its ids, names, path, file extensions, display and pricing values, a
 * nested EmotionImgs, and lists of Smiley and EmotionLanguage. Jackson fills it from JSON through
 * the snake_case keys in the annotations, skips unknown keys, and leaves nulls out of its output.
 * Every scalar value, including version, order and price, is kept as a String, with no numeric
 * parsing here. Instances also pass through a Parcel. writeToParcel and the Parcel constructor
 * walk the eighteen fields in one shared order: twelve strings, the nested images, the two lists,
 * then three more strings. Any field added or moved must change both sides together. SmileyManager
 * caches these objects and stores them by pkgId.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Unknown JSON keys do not fail parsing, and null fields are dropped when serializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmotionPackage implements Parcelable {

    @JsonProperty(value = "pkg_id")
    private String pkgId;
    @JsonProperty(value = "category_id")
    private String categoryId;
    @JsonProperty(value = "pkg_name")
    private String pkgName;
    @JsonProperty(value = "path")
    private String path;
    @JsonProperty(value = "type")
    private String type;
    @JsonProperty(value = "smiley_ext")
    private String smileyExt;
    @JsonProperty(value = "thumb_ext")
    private String thumbExt;
    /**
     * The JSON key is spelled "visable" and must match the incoming data exactly; the value stays
     * a String.
     */
    @JsonProperty(value = "visable")
    private String visable;
    @JsonProperty(value = "version")
    private String version;
    @JsonProperty(value = "order")
    private String order;
    @JsonProperty(value = "intro")
    private String intro;
    @JsonProperty(value = "label")
    private String label;
    /**
     * Nested object parsed with EmotionImgs's own JSON mapping.
     */
    @JsonProperty(value = "imgs")
    private EmotionImgs imgs;
    /**
     * A list of Smiley objects parsed from the JSON array; each element must also be Parcelable
     * for writeToParcel to work.
     */
    @JsonProperty(value = "smileys")
    private List<Smiley> smileys;
    @JsonProperty(value = "languages")
    private List<EmotionLanguage> languages;
    @JsonProperty(value = "author")
    private String author;
    @JsonProperty(value = "pay_type")
    private String payType;
    @JsonProperty(value = "price")
    private String price;


    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmileyExt() {
        return smileyExt;
    }

    public void setSmileyExt(String smileyExt) {
        this.smileyExt = smileyExt;
    }

    public String getThumbExt() {
        return thumbExt;
    }

    public void setThumbExt(String thumbExt) {
        this.thumbExt = thumbExt;
    }

    public String getVisable() {
        return visable;
    }

    public void setVisable(String visable) {
        this.visable = visable;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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

    public EmotionImgs getImgs() {
        return imgs;
    }

    public void setImgs(EmotionImgs imgs) {
        this.imgs = imgs;
    }

    public List<Smiley> getSmileys() {
        return smileys;
    }

    public void setSmileys(List<Smiley> smileys) {
        this.smileys = smileys;
    }

    public List<EmotionLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(List<EmotionLanguage> languages) {
        this.languages = languages;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
        // The twelve strings are written first, in the order the Parcel constructor reads them.
        dest.writeString(this.pkgId);
        dest.writeString(this.categoryId);
        dest.writeString(this.pkgName);
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeString(this.smileyExt);
        dest.writeString(this.thumbExt);
        dest.writeString(this.visable);
        dest.writeString(this.version);
        dest.writeString(this.order);
        dest.writeString(this.intro);
        dest.writeString(this.label);
        // writeParcelable also records the class, so the reading side must supply a class loader
        // that can find EmotionImgs.
        dest.writeParcelable(this.imgs, 0);
        // writeTypedList writes the size and then each element; a null list is written as -1 and
        // comes back as null.
        dest.writeTypedList(this.smileys);
        dest.writeTypedList(this.languages);
        // The last three strings follow the two lists, and the reader must take them in the same
        // place.
        dest.writeString(this.author);
        dest.writeString(this.payType);
        dest.writeString(this.price);
    }

    /**
     * A public no-argument constructor, so Jackson can create the object before filling its
     * annotated fields.
     */
    public EmotionPackage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; a mismatch would shift every later
     * value.
     */
    protected EmotionPackage(Parcel in) {
        this.pkgId = in.readString();
        this.categoryId = in.readString();
        this.pkgName = in.readString();
        this.path = in.readString();
        this.type = in.readString();
        this.smileyExt = in.readString();
        this.thumbExt = in.readString();
        this.visable = in.readString();
        this.version = in.readString();
        this.order = in.readString();
        this.intro = in.readString();
        this.label = in.readString();
        // Uses EmotionImgs's class loader so the parcel can load the class it recorded when
        // writing.
        this.imgs = in.readParcelable(EmotionImgs.class.getClassLoader());
        // Each list element is rebuilt by the element type's CREATOR into a new ArrayList.
        this.smileys = in.createTypedArrayList(Smiley.CREATOR);
        this.languages = in.createTypedArrayList(EmotionLanguage.CREATOR);
        this.author = in.readString();
        this.payType = in.readString();
        this.price = in.readString();
    }

    /**
     * Android uses this to rebuild packages, and arrays of them, from a Parcel; the nested images
     * and lists are rebuilt through their own CREATORs.
     */
    public static final Creator<EmotionPackage> CREATOR = new Creator<EmotionPackage>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public EmotionPackage createFromParcel(Parcel source) {
            return new EmotionPackage(source);
        }

        @Override
        public EmotionPackage[] newArray(int size) {
            return new EmotionPackage[size];
        }
    };
}
