/*
 * Holds the launch options for the multi-select album screen and turns them into the Bundle of
 * extras that screen reads. ActivityConfigBuilder collects the values through chainable setters
 * and checks the min/max size pairs in build(). It then passes them to the package-private
 * constructor. LocalAlbumMultiSelect reads requestCode directly from the config and puts
 * toBundle() into the start Intent.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Bundle;

import com.nd.android.sdp.im.common.lib.R;

import java.util.ArrayList;

public class ActivityConfig {

	int requestCode;
	int style;
	ArrayList<String> images;
	int limitCount;
	int limitMaxWidth;
	int limitMaxHeight;
	int limitMinWidth;
	int limitMinHeight;
	int limitFileSize;

	ActivityConfig(int pRequestCode, int pStyle,
			ArrayList<String> pImages, int pLimitCount, int pLimitMaxWidth, int pLimitMaxHeight,
			int pLimitMinWidth, int pLimitMinHeight, int pLimitFileSize) {
		requestCode = pRequestCode;
		style = pStyle;
		images = pImages;
		limitCount = pLimitCount;
		limitMaxWidth = pLimitMaxWidth;
		limitMaxHeight = pLimitMaxHeight;
		limitMinWidth = pLimitMinWidth;
		limitMinHeight = pLimitMinHeight;
		limitFileSize = pLimitFileSize;
	}

	/**
	 * The theme and the four size limits are always written. The image list is written only when
	 * it is non-null, and the count only when it is positive, so the builder's default of -1
	 * leaves the count key absent.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt(LocalAlbumMultiSelect.KEY_THEME, style);
		if(images != null) {
			bundle.putStringArrayList(LocalAlbumMultiSelect.KEY_IMAGE_PATH, images);
		}
		if(limitCount > 0) {
			bundle.putInt(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT, limitCount);
		}
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MAX_HEIGHT, limitMaxHeight);
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MAX_WIDTH, limitMaxWidth);
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MIN_HEIGHT, limitMinHeight);
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MIN_WIDTH, limitMinWidth);
		// The file size limit goes under a literal key, not a LocalAlbumMultiSelect constant, so a
		// reader must use this exact string.
		bundle.putInt("limit_file_size", limitFileSize);
		return bundle;
	}

	public static class ActivityConfigBuilder {

		private int mRequestCode;
		/**
		 * Default theme resource, used when setStyle is never called.
		 */
		private int mStyle = R.style.ImageChooseDefaultStyle;

		private ArrayList<String> mImages = null;

		/**
		 * -1 means no count limit, because toBundle skips any count that is not positive.
		 */
		private int mLimitCount = -1;

		/**
		 * A max of 0 counts as unlimited in build(), so any min is accepted alongside it.
		 */
		private int mLimitMaxWidth = 0;
		private int mLimitMaxHeight = 0;

		private int mLimitMinWidth = 0;
		private int mLimitMinHeight = 0;

		private int mLimitFileSize = 0;

		public ActivityConfigBuilder setRequestCode(int pRequestCode) {
			mRequestCode = pRequestCode;
            return this;
		}

		public ActivityConfigBuilder setStyle(int pStyle) {
			mStyle = pStyle;
            return this;
		}

		public ActivityConfigBuilder setImages(ArrayList<String> pImages) {
			mImages = pImages;
            return this;
		}

		public ActivityConfigBuilder setLimitCount(int pLimitCount) {
			mLimitCount = pLimitCount;
            return this;
		}

		public ActivityConfigBuilder setLimitMaxWidth(int pLimitWidth) {
			mLimitMaxWidth = pLimitWidth;
            return this;
		}

		public ActivityConfigBuilder setLimitMaxHeight(int pLimitHeight) {
			mLimitMaxHeight = pLimitHeight;
            return this;
		}

		public ActivityConfigBuilder setLimitMinWidth(int pLimitMinWidth) {
			mLimitMinWidth = pLimitMinWidth;
            return this;
		}

		public ActivityConfigBuilder setLimitMinHeight(int pLimitMinHeight) {
			mLimitMinHeight = pLimitMinHeight;
            return this;
		}

		public ActivityConfigBuilder setLimitFileSize(int pLimitFileSize) {
			mLimitFileSize = pLimitFileSize;
            return this;
		}

		/**
		 * A min larger than its max is rejected only when that max is non-zero. For example, min
		 * height 200 with max 100 throws, but min 200 with max 0 passes. Widths are checked the
		 * same way. Negative values and the file size are not checked.
		 */
		public ActivityConfig build() {
			if(mLimitMinHeight > mLimitMaxHeight) {
                if(mLimitMaxHeight != 0) {
                    throw new IllegalArgumentException("LimitMinHeight>LimitMaxHeight");
                }
			}

			if(mLimitMinWidth > mLimitMaxWidth) {
                if(mLimitMaxWidth != 0) {
                    throw new IllegalArgumentException("LimitMinWidth>LimitMaxWidth");
                }
			}

			return new ActivityConfig(mRequestCode, mStyle, mImages, mLimitCount, mLimitMaxWidth, mLimitMaxHeight,
					mLimitMinWidth, mLimitMinHeight, mLimitFileSize);
		}

	}
}
