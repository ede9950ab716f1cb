/*
 * Shared helpers for the image package: a logger lookup, mapping a requested pixel size to a
 * content-service size bucket, and adding a WebP format query to URLs.
 */
package com.nd.ent.glide;

import android.os.Build;

import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

import okhttp3.HttpUrl;

class EntGlide {
	static ILog getILog() {
		return EntLog.instance().get("com.nd.ent.glide", "EntGlide");
	}

	static CS_FILE_SIZE getCsImageSize(int size) {
		// DEFAULT_SIZE gets null instead of a bucket; every other value, including other
		// negatives, goes through getCsSize.
		if (size == -1) {
			return null;
		} else {
			return getCsSize(size);
		}
	}

	static CS_FILE_SIZE getCsSize(int size) {
		boolean isLt80 = size <= CS_FILE_SIZE.SIZE_80.getSize();
		boolean isLt120 = size <= CS_FILE_SIZE.SIZE_120.getSize();
		boolean isLt160 = size <= CS_FILE_SIZE.SIZE_160.getSize();
		boolean isLt240 = size <= CS_FILE_SIZE.SIZE_240.getSize();
		boolean isLt320 = size <= CS_FILE_SIZE.SIZE_320.getSize();
		boolean isLt480 = size <= CS_FILE_SIZE.SIZE_480.getSize();
		boolean isLt640 = size <= CS_FILE_SIZE.SIZE_640.getSize();

		// Returns the first bucket, in the order checked, whose getSize() is at least size. A size
		// above all of them falls back to SIZE_960.
		if(isLt80){
			return CS_FILE_SIZE.SIZE_80;
		} else if(isLt120){
			return CS_FILE_SIZE.SIZE_120;
		} else if(isLt160){
			return CS_FILE_SIZE.SIZE_160;
		} else if(isLt240) {
			return CS_FILE_SIZE.SIZE_240;
		} else if (isLt320) {
			return CS_FILE_SIZE.SIZE_320;
		} else if (isLt480) {
			return CS_FILE_SIZE.SIZE_480;
		} else if (isLt640) {
			return CS_FILE_SIZE.SIZE_640;
		} else {
			return CS_FILE_SIZE.SIZE_960;
		}
	}

	static String tryAddExtWebP(String csUrlString) {
		if (!EntStringUtil.isEmpty(csUrlString)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Android 4.3及以上，显示图片时优先使用WebP格式
			HttpUrl csUrl = HttpUrl.parse(csUrlString);
			HttpUrl.Builder csUrlBuilder = csUrl.newBuilder();
			// setQueryParameter replaces any existing ext value, so a URL that already has one
			// still ends with a single ext=webp.
			csUrlBuilder.setQueryParameter("ext", "webp");
			csUrlString = csUrlBuilder.build().toString();
		}
		return csUrlString;
	}
}
