/*
 * Holds the crop settings shared by photo fragments: a lazily built CropParams, a map of strings
 * applied onto it, the avatar output size (320 by default) and the crop listener. A string map set
 * before the params exist is kept, then applied when getCropParams first builds them; a map set
 * afterwards is applied at once.
 */
package com.nd.pbl.pblcomponent.setting.photo;

import android.support.v4.app.Fragment;

import com.nd.sdp.star.starmodule.util.cropPhoto.CropParams;

import java.util.Map;

public abstract class PhotoBaseFragment extends Fragment {

	protected PhotoCropListener mCropListener;//裁剪返回的监听
	protected CropParams mCropParams;
	/**
	 * Used by subclasses as both the width and height of the cropped output.
	 */
	protected int sizeForMyAvatar = 320;
	private Map<Integer, Integer> mStringMap;

	protected CropParams getCropParams() {
		if (mCropParams == null) {
			mCropParams = new CropParams(getContext());
			setConvertString(mStringMap);
		}
		return mCropParams;
	}

	public void setConvertString(Map<Integer, Integer> stringMap) {
		mStringMap = stringMap;
		if (mCropParams != null && stringMap != null) {
			for (Map.Entry<Integer, Integer> entry : stringMap.entrySet()) {
				mCropParams.setString(entry.getKey(), entry.getValue());
			}
		}
	}

	public int getSizeForMyAvatar() {
		return sizeForMyAvatar;
	}

	public void setSizeForMyAvatar(int sizeForMyAvatar) {
		this.sizeForMyAvatar = sizeForMyAvatar;
	}

	public void setCropListener(PhotoCropListener cropListener) {
		mCropListener = cropListener;
	}
}
