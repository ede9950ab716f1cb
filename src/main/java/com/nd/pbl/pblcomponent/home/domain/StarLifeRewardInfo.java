/*
 * Models a reward notice with an icon url, a description, a header background color, a type, a
 * system name and an array of RewardItem entries, each carrying an icon, a description and a long
 * value. parseJsonString builds the object from a JSON string and hands each array element to
 * RewardItem.parseJsonObject. The Parcel constructors and writeToParcel methods carry the same
 * data across Android Parcels, with each RewardItem nested through writeParcelable. In each Parcel
 * pair, the read order and the write order must match field for field.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：Sd首页轮询接口返回奖励实体
 */
public class StarLifeRewardInfo implements Parcelable {

	/**奖励通知Json对象中标识奖励来源内容的键值*/
	@JsonProperty("icon")
	private String mstrRewardSourceUrl = "";
	
	/**奖励通知Json对象中标识奖励说明内容的键值*/
	@JsonProperty("desc")
	private String mstrRewardDesc = "";
	
	/**奖励头部视图背景颜色（Hex值）*/
	@JsonProperty("head_color")
	private String mstrHeadBgColorInHex = "";
	
	@JsonProperty("type")
	private String mstrRewardType = "";
	
	/**奖励通知Json对象中标识奖励组成的数组*/
	@JsonProperty("items")
	private RewardItem[] mRewardItems;
	
	@JsonProperty("sysName")
	private String mstrSysName = "";


	public StarLifeRewardInfo() {
	}

	/**
	 * Mirrors writeToParcel: three strings, an item count, that many items, then the type. A count
	 * of zero leaves mRewardItems null, so an empty array that is written out comes back as null
	 * rather than as a zero-length array.
	 */
	private StarLifeRewardInfo(Parcel in) {
		this.mstrRewardSourceUrl = in.readString();
		this.mstrRewardDesc = in.readString();
		this.mstrHeadBgColorInHex = in.readString();
		int iLength = in.readInt();
		if(iLength != 0){
			mRewardItems = new RewardItem[iLength];
			for(int i=0;i<iLength;i++){
				// Passing RewardItem's class loader lets readParcelable find the nested class's
				// CREATOR.
				mRewardItems[i] = in.readParcelable(RewardItem.class.getClassLoader());
			}
		}
		mstrRewardType = in.readString();
	}


	/**
	 * Returns null only for null or empty input, and missing scalar keys become empty strings
	 * through optString. If the JSON is malformed, no field is set. If an items element is not an
	 * object, getJSONObject throws and setItems is skipped, so mRewardItems stays null while the
	 * scalar fields parsed earlier remain.
	 */
	public static StarLifeRewardInfo parseJsonString(String strJson){
		StarLifeRewardInfo retRewardInfo = null;
		if(TextUtils.isEmpty(strJson)){
			return retRewardInfo;
		}

		retRewardInfo = new StarLifeRewardInfo();
		try {
			JSONObject jsonData = new JSONObject(strJson);
			retRewardInfo.setRewardSourceUrl(jsonData.optString("icon"));
			retRewardInfo.setHeadBgColor(jsonData.optString("head_color"));
			retRewardInfo.setRewardDesc(jsonData.optString("desc"));
			retRewardInfo.setRewardType(jsonData.optString("type"));
			retRewardInfo.setSysName(jsonData.optString("sysName"));
			JSONArray itemsJsonArray = jsonData.optJSONArray("items");
			// A missing items key, or one that is not an array, leaves mRewardItems null, so
			// callers of getItems must handle null.
			if(itemsJsonArray != null){
				int iItemSize = itemsJsonArray.length();
				RewardItem[] items = new RewardItem[iItemSize];
				for(int position=0;position<iItemSize;position++){
					items[position] = RewardItem.parseJsonObject(itemsJsonArray.getJSONObject(position));
				}

				retRewardInfo.setItems(items);
			}



		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retRewardInfo;
	}

	/**
	 * 获取中奖来源的图标资源链接
	 * */
	public String getRewardSourceUrl() {
		return mstrRewardSourceUrl;
	}
	
	/**
	 * 获取中奖详情Item的背景颜色
	 * */
	public String getHeadBgColor(){
		// Prefixes the alpha byte ff to six-digit hex values, so 38adff becomes ff38adff. The
		// result is stored back, so later calls see eight characters and add no second prefix.
		// Values of other lengths are returned unchanged, and writeToParcel sends whatever the
		// field holds at that moment.
		if(!TextUtils.isEmpty(mstrHeadBgColorInHex) && mstrHeadBgColorInHex.length() == 6){
			mstrHeadBgColorInHex = "ff" + mstrHeadBgColorInHex;
		}
		
		return mstrHeadBgColorInHex;
	}
	/**
	 * 获取中奖详情的描述信息
	 * */
	public String getRewardDesc() {
		return mstrRewardDesc;
	}

	/**
	 * 获取中奖通知包含的奖励项Item
	 * */
	@Nullable
	public RewardItem[] getItems() {
		return mRewardItems;
	}
	
	/**
	 * 获取该奖励的所属系统（积分系统？等级系统？活跃度系统？）
	 * */
	public String getSysName(){
		return mstrSysName;
	}

	

	public String getRewardType() {
		return mstrRewardType;
	}

	/**
	 * 设置中奖来源的图标资源链接
	 * */
	public void setRewardSourceUrl(String strVal) {
		this.mstrRewardSourceUrl = strVal;
	}
	
	/**
	 * 设置该奖励的所属系统（积分系统？等级系统？活跃度系统？）
	 * */
	public void setSysName(String strVal){
		this.mstrSysName = strVal;
	}
	
	/**
	 * 设置背景颜色
	 * */
	public void setHeadBgColor(String strVal){
		this.mstrHeadBgColorInHex= strVal;
	}
	
	/**
	 * 设置中奖详情的描述信息
	 * */
	public void setRewardDesc(String strVal) {
		this.mstrRewardDesc = strVal;
	}
	
	/**
	 * 设置奖励列表详情
	 * */
	public void setItems(RewardItem[] items){
		this.mRewardItems = items;
	}
	
	public void setRewardType(String strVal){
		this.mstrRewardType = strVal;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mstrRewardSourceUrl);
		dest.writeString(mstrRewardDesc);
		dest.writeString(mstrHeadBgColorInHex);
		// The count is written even when items are null, so the reader always finds an int before
		// the type string.
		if(mRewardItems != null){
			dest.writeInt(mRewardItems.length);
			for(RewardItem item : mRewardItems){
				// writeParcelable records the class name ahead of the item data, so the reader
				// must use readParcelable to consume it.
				dest.writeParcelable(item, flags);
			}
		}else{
			dest.writeInt(0);
		}
		
		// The type goes last, after the items, matching the constructor's read order.
		dest.writeString(mstrRewardType);
	}
	
	public static final Creator<StarLifeRewardInfo> CREATOR = new Creator<StarLifeRewardInfo>() {

		@Override
		public StarLifeRewardInfo createFromParcel(Parcel in) {
			return new StarLifeRewardInfo(in);
		}

		@Override
		public StarLifeRewardInfo[] newArray(int size) {
			return new StarLifeRewardInfo[size];
		}
	};
	
	
	/**
	 * 描述：奖励项实体描述：
	 * 奖励项实体，用于描述奖励中各个项的意义（比如：可以包含：金币，经验，鲜花等奖励）
	 */
	public static class RewardItem implements Parcelable{


		/**奖励项中的图标资源链接标识键值*/
		@JsonProperty("icon")
		private String mstrIconUrl = "";
		
		/**奖励项中的描述信息标识键值*/
		@JsonProperty("desc")
		private String mstrDesc = "";
		
		/**奖励项中的奖励数量*/
		@JsonProperty("value")
		private long mlValue;

		public RewardItem() {
		}

		private RewardItem(Parcel in) {
			this.mstrIconUrl = in.readString();
			this.mstrDesc = in.readString();
			this.mlValue = in.readLong();
		}
		
		/**
		 * Returns null for a null object. Missing keys give an empty string for icon and desc and
		 * 0 for value, and optLong does not throw.
		 */
		public static RewardItem parseJsonObject(JSONObject jsonObj){
			RewardItem retItem = null;
			if(jsonObj == null){
				return retItem;
			}
			
			retItem = new RewardItem();
			retItem.setItemIconUrl(jsonObj.optString("icon"));
			retItem.setItemDesc(jsonObj.optString("desc"));
			retItem.setRewardValue(jsonObj.optLong("value"));
			
			return retItem;
		}
		

		public String getItemIconUrl() {
			return mstrIconUrl;
		}

		public String getItemDesc() {
			return mstrDesc;
		}
		
		public long getRewardValue(){
			return mlValue;
		}

		public void setItemIconUrl(String strIconUrl) {
			this.mstrIconUrl = strIconUrl;
		}

		public void setItemDesc(String strItemDesc) {
			this.mstrDesc = strItemDesc;
		}
		
		public void setRewardValue(long lRewardValue){
			this.mlValue = lRewardValue;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mstrIconUrl);
			dest.writeString(mstrDesc);
			dest.writeLong(mlValue);
		}
		
		public static final Creator<RewardItem> CREATOR = new Creator<RewardItem>() {

			@Override
			public RewardItem createFromParcel(Parcel in) {
				return new RewardItem(in);
			}

			@Override
			public RewardItem[] newArray(int size) {
				return new RewardItem[size];
			}
		};
	}
	
	
	/**
	 * 生成测试用的数据项
	 * */
	public void generateDebugInfo(){
		// Replaces every field except sysName with fixed sample data: header color ff38adff, type
		// 1 and three items, each with value 1000.
		this.mstrRewardSourceUrl = "http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg";
		this.mstrRewardDesc = "获得评选奖励";
		this.mstrHeadBgColorInHex = "ff38adff";
		this.mstrRewardType = "1";
		this.mRewardItems = new RewardItem[3];
		this.mRewardItems[0] = new RewardItem();
		this.mRewardItems[0].setItemIconUrl("http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg");
		this.mRewardItems[0].setItemDesc("金币");
		this.mRewardItems[0].setRewardValue(1000);
		
		this.mRewardItems[1] = new RewardItem();
		this.mRewardItems[1].setItemIconUrl("http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg");
		this.mRewardItems[1].setItemDesc("经验");
		this.mRewardItems[1].setRewardValue(1000);
		
		this.mRewardItems[2] = new RewardItem();
		this.mRewardItems[2].setItemIconUrl("http://c.hiphotos.baidu.com/image/h%3D200/sign=98e42fd204d79123ffe093749d355917/0823dd54564e9258836df9349482d158cdbf4e8a.jpg");
		this.mRewardItems[2].setItemDesc("鲜花");
		this.mRewardItems[2].setRewardValue(1000);
	}

}
