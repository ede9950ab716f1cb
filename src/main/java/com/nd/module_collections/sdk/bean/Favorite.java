/*
 * Holds one saved favorite item that Jackson reads from and writes to JSON and that is passed
 * between Android components as a Parcelable. The JSON-mapped fields carry the stored record. The
 * @JsonIgnore fields hold list-screen state such as selection, transfer progress and layout, which
 * stays out of JSON but still travels through the Parcel. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order. Two static helpers pick the content field named
 * by content_type and return it either as a UUID or as the raw string.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.UUID;

/**
 * 收藏器
 * 
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Favorite implements Parcelable{
    @JsonProperty("fav_id")
    public String fav_id;
    
    @JsonProperty("title")
    public String title;
    
    @JsonProperty("icon")
    public String icon;
 
    /**
     * Content is also read and written as a nested Parcelable, so it crosses the Parcel together
     * with the rest of the item.
     */
    @JsonProperty("content")
    @JsonDeserialize(contentAs = Content.class)
    public Content content;
    
    @JsonProperty("content_type")
    public String content_type;
     
    @JsonProperty("tags")
    @JsonDeserialize(contentAs = String.class)
    public List<String> tags;
    
    @JsonProperty("score")
    public String score;
    
    @JsonProperty("source")
    public String source;
    
    @JsonProperty("source_id")
    public String source_id;
    
    /**
     * Ids of the catalogs this item is filed under. A null array passes through writeLongArray and
     * createLongArray as null.
     */
    @JsonProperty("catalog_ids")
    public long catalog_ids[];
    
    @JsonProperty("create_time")
    public String create_time;
 
    @JsonProperty("update_time")
    public String update_time;
    
    /**
     * Selection flag for the list UI; it is kept out of JSON but kept across a Parcel as one byte.
     */
    @JsonIgnore
    public boolean isChecked = false;
    
//  上传下载进度
    @JsonIgnore
    public int progress = 0;

    @JsonIgnore
    public int state = 0;
    
    @JsonIgnore
    private boolean tagview_enable;

    @JsonIgnore
    private int margintop = 0;

    public Favorite(){
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering one side without
     * the other shifts every later value. A boolean comes back from a byte, where any non-zero
     * value means true.
     */
    protected Favorite(Parcel parcel) {
		fav_id = parcel.readString();
		title = parcel.readString();
		icon = parcel.readString();
		content = parcel.readParcelable(Content.class.getClassLoader());
		content_type = parcel.readString();
		tags = parcel.createStringArrayList();
		score = parcel.readString();
		source = parcel.readString();
		source_id = parcel.readString();
		catalog_ids = parcel.createLongArray();
		create_time = parcel.readString();
		update_time = parcel.readString();
		isChecked = parcel.readByte() != 0;
		progress = parcel.readInt();
		state = parcel.readInt();
		margintop = parcel.readInt();
		tagview_enable = parcel.readByte() != 0;
    }
    
    /**
     * Both callbacks go through the public build helpers, so createFromParcel returns a base
     * Favorite even for a parcel written from a subclass.
     */
    public static final Parcelable.Creator<Favorite> CREATOR = new Creator<Favorite>() {

		@Override
		public Favorite createFromParcel(Parcel source) {
			return buildFromParcel(source);
		}

		@Override
		public Favorite[] newArray(int size) {
			return buildArray(size);
		}

		public Favorite buildFromParcel(Parcel parcel) {
			return new Favorite(parcel);
		}

		public Favorite[] buildArray(int size) {
			return new Favorite[size];
		}

	};
    
    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
    	this.title = title;
    }
    
    public String getFavId(){
        return fav_id;
    }
    
    public String getIcon(){
        return icon;
    }
    
    public void setIcon(String icon){
    	this.icon = icon;
    }
    
    public String getSource(){
        return source;
    }
 
    public void setSource(String source){
    	this.source = source;
    }
    
    public String getSourceId(){
        return source_id;
    }
    
    public void setSourceId(String sourceid){
    	this.source_id = sourceid;
    }
    
    public String getScore(){
        return score;
    }
    public void setScore(String score){
    	this.score = score;
    }
    
    public List<String> getTags(){
        return tags;
    }
    public void setTags(List<String> tags){
    	this.tags = tags;
    }
    
    public boolean isTagview_enable(){
    	return tagview_enable;
    }
    
    public void setTagview_enable(boolean flag){
    	this.tagview_enable = flag;
    }
    
    public int getMargintop(){
    	return margintop;
    }
    
    public void setMargintop(int margintop){
    	this.margintop = margintop;
    }

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * 获取收藏夹id list
	 */
	public long[] getCatalog_ids(){
		return catalog_ids;
	}
	
	public void setCatalog_ids(long[] catalogids){
		this.catalog_ids = catalogids;
	}
	
	/**
	 * This field order is the contract the Parcel constructor reads back; each boolean is stored
	 * as 1 or 0 in a single byte, and flags is passed on to the nested content.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fav_id);
		dest.writeString(title);
		dest.writeString(icon);
		dest.writeParcelable(content, flags);
		dest.writeString(content_type);
		dest.writeStringList(tags);
		dest.writeString(score);
		dest.writeString(source);
		dest.writeString(source_id);
		dest.writeLongArray(catalog_ids);
		dest.writeString(create_time);
		dest.writeString(update_time);
		dest.writeByte((byte) (isChecked ? 1:0));
		dest.writeInt(progress);
		dest.writeInt(state);
		dest.writeInt(margintop);
		dest.writeByte((byte) (tagview_enable ? 1:0));
	}
	/**
	 * Requires a non-null favorite. Returns null when content is null, when the matching field is
	 * empty, or when content_type maps to none of the four file-backed types. For example, an
	 * IMAGE item whose content.image holds a UUID in standard form yields that UUID, while a value
	 * that is not a valid UUID makes UUID.fromString throw IllegalArgumentException.
	 */
	public	static UUID getDentryId(Favorite favorite){
		UUID dentryId = null;
		if(favorite.content == null) return null;
		switch (ContentType.getTypeByString(favorite.content_type)){
			case IMAGE:
				if(!TextUtils.isEmpty(favorite.content.image)){
					dentryId = UUID.fromString(favorite.content.image);
				}
				break;
			case AUDIO:
				if(!TextUtils.isEmpty(favorite.content.audio)){
					dentryId = UUID.fromString(favorite.content.audio);
				}
				break;
			case VIDEO:
				if(!TextUtils.isEmpty(favorite.content.video)){
					dentryId = UUID.fromString(favorite.content.video);
				}
				break;
			case FILE:
				if(!TextUtils.isEmpty(favorite.content.file)){
					dentryId = UUID.fromString(favorite.content.file);
				}
				break;
			default:
		}
		return dentryId;
	}
	
	/**
	 * Uses the same type switch as getDentryId but returns the field as stored, without an
	 * emptiness check or UUID parsing, so empty or malformed values come back unchanged.
	 */
	public	static String getDentryIdString(Favorite favorite){
		String dentryId = null;
		if(favorite.content == null) return null;
		switch (ContentType.getTypeByString(favorite.content_type)){
			case IMAGE:
					dentryId = favorite.content.image;
				break;
			case AUDIO:
					dentryId = favorite.content.audio;
				break;
			case VIDEO:
					dentryId = favorite.content.video;
				break;
			case FILE:
					dentryId = favorite.content.file;
				break;
			default:
		}
		return dentryId;
	}
}
