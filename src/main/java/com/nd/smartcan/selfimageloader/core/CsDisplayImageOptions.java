/*
 * Immutable per-request display settings for the image loader, created only through the nested
 * Builder. Each Builder setter records one value and returns the builder for chaining, and build
 * copies every field into a new options object. cloneFrom seeds a builder from existing options so
 * a caller can change a few settings without touching the original. ICsImageLoaderImp wraps these
 * options in DisplayImageOptionsImp to turn them into the library's display options. By default
 * memory and disk caching are off, there is no delay, and the library's default displayer is used.
 */
package com.nd.smartcan.selfimageloader.core;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class CsDisplayImageOptions {

	/**
	 * Drawable resource ids for the loading, empty-URI and failure states; 0 when the Builder
	 * never set them.
	 */
	private final int imageResOnLoading;
	private final int imageResForEmptyUri;
	private final int imageResOnFail;
	private final boolean resetViewBeforeLoading;
	private final boolean cacheInMemory;
	private final boolean cacheOnDisk;
	/**
	 * Delay in milliseconds; shouldDelayBeforeLoading counts only a positive value as a delay.
	 */
	private final int delayBeforeLoading;
	private final boolean considerExifParams;
	/**
	 * Opaque object that this class only stores and hands back through getExtraForDownloader.
	 */
	private final Object extraForDownloader;
	/**
	 * Set only through the package-private syncLoading builder method, so code outside this
	 * package cannot turn it on.
	 */
	private final boolean isSyncLoading;
	private final BitmapDisplayer displayer;
	private final Handler handler;
	private final boolean isShowThumb;// 是否加载缩略图
	/**
	 * null unless discCache was called on the Builder.
	 */
	private final DiskCache diskCache;
	private final boolean writeLog; // 是否写日志
	private final boolean needCheckExpired; // 是否需要判断图片过期	
	
	public DiskCache getDiskCache() {
		return diskCache;
	}

	/**
	 * Private so options come only from Builder.build. Fields are copied, so later setter calls on
	 * the same builder do not change options already built.
	 */
	private CsDisplayImageOptions(Builder builder) {
		imageResOnLoading = builder.imageResOnLoading;
		imageResForEmptyUri = builder.imageResForEmptyUri;
		imageResOnFail = builder.imageResOnFail;
		resetViewBeforeLoading = builder.resetViewBeforeLoading;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		delayBeforeLoading = builder.delayBeforeLoading;
		considerExifParams = builder.considerExifParams;
		extraForDownloader = builder.extraForDownloader;
		displayer = builder.displayer;
		handler = builder.handler;
		isSyncLoading = builder.isSyncLoading;
		needCheckExpired = builder.needCheckExpired;
		isShowThumb = builder.isShowThumb;
		this.diskCache = builder.diskCache;
		writeLog = builder.writeLog;
        if (false) {
            System.out.println(Hack.class);
        }
	}
	
	public boolean shouldShowThumbImage() {
		return isShowThumb;
	}
	
	/**
	 * Example: delayBeforeLoading(500) gives true, while 0 or a negative value such as -1 gives
	 * false.
	 */
	public boolean shouldDelayBeforeLoading() {
		return delayBeforeLoading > 0;
	}

	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	public int getImageResOnFail() {
		return imageResOnFail;
	}

	public int getImageResForEmptyUri() {
		return imageResForEmptyUri;
	}

	public boolean isResetViewBeforeLoading() {
		return resetViewBeforeLoading;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public int getDelayBeforeLoading() {
		return delayBeforeLoading;
	}

	public boolean isConsiderExifParams() {
		return considerExifParams;
	}

	public Object getExtraForDownloader() {
		return extraForDownloader;
	}
	
	public BitmapDisplayer getDisplayer() {
		return displayer;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isSyncLoading() {
		return isSyncLoading;
	}
	
	public boolean isWriteLog() {
        return writeLog;
    }

	public boolean isNeedCheckExpired() {
        return needCheckExpired;
    }

    /**
     * Fluent builder whose fields start at the defaults below; each setter overwrites one of them.
     */
    public static class Builder{
		private int imageResOnLoading = 0;
		private int imageResForEmptyUri = 0;
		private int imageResOnFail = 0;
		private boolean resetViewBeforeLoading = false;
		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;
		private int delayBeforeLoading = 0;
		private boolean considerExifParams = false;
		private Object extraForDownloader = null;
		private Handler handler = null;
		private boolean isSyncLoading = false;
		/**
		 * Starts from the library's factory displayer, so a builder on which displayer() is never
		 * called still has one.
		 */
		private BitmapDisplayer displayer = DefaultConfigurationFactory.createBitmapDisplayer();
		private boolean isShowThumb = false;
		private DiskCache diskCache = null;
		private boolean writeLog = false;
		private boolean needCheckExpired = false;
		
		public Builder() {
            if (false) {
                System.out.println(Hack.class);
            }
        }
		
		public Builder setNeedCheckExpired(boolean needCheckExpired) {
            this.needCheckExpired = needCheckExpired;
            return this;
        }
		
		public Builder showThumbImage(boolean isShow){
			this.isShowThumb = isShow;
			return this;
		}
		
		public Builder discCache(DiskCache diskCache){
			this.diskCache = diskCache;
			return this;
		}
		
		public Builder showImageOnLoading(int imageRes){
			this.imageResOnLoading = imageRes;
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			this.imageResForEmptyUri = imageRes;
			return this;
		}
		
		public Builder showImageOnFail(int imageRes) {
			this.imageResOnFail = imageRes;
			return this;
		}
		
		/**
		 * Same as resetViewBeforeLoading(true).
		 */
		public Builder resetViewBeforeLoading() {
			this.resetViewBeforeLoading = true;
			return this;
		}
		
		public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
			this.resetViewBeforeLoading = resetViewBeforeLoading;
			return this;
		}
		
		/**
		 * Deprecated form of cacheInMemory(true); the boolean overload covers both values.
		 */
		@Deprecated
        public Builder cacheInMemory() {
            this.cacheInMemory = true;
            return this;
        }
		
		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}
		
		
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}
		
		/**
		 * Stored as given, with no range check; only values above zero cause a delay.
		 */
		public Builder delayBeforeLoading(int delayInMillis) {
			this.delayBeforeLoading = delayInMillis;
			return this;
		}
		
		public Builder extraForDownloader(Object extra) {
			this.extraForDownloader = extra;
			return this;
		}
		
		public Builder considerExifParams(boolean considerExifParams) {
			this.considerExifParams = considerExifParams;
			return this;
		}
		
		 /**
		  * Package-private, unlike the other setters, so only code in this package can request
		  * synchronous loading.
		  */
		 Builder syncLoading(boolean isSyncLoading) {
			this.isSyncLoading = isSyncLoading;
			return this;
		}
		
		public Builder displayer(BitmapDisplayer displayer) {
			// Rejects null at once, so this method never leaves the builder without a displayer.
			if (displayer == null) throw new IllegalArgumentException("displayer can't be null");
			this.displayer = displayer;
			return this;
		}
		
		public Builder handler(Handler handler) {
			this.handler = handler;
			return this;
		}
		
		public Builder writeLog(boolean writeLog) {
	        this.writeLog = writeLog;
	        return this;
	    }
		
		/**
		 * Copies all sixteen fields, so options rebuilt from a clone match the source until a
		 * setter changes them. Object fields such as the displayer, handler, extra and disk cache
		 * are shared by reference, not duplicated.
		 */
		public Builder cloneFrom(CsDisplayImageOptions options) {
			imageResOnLoading = options.imageResOnLoading;
			imageResForEmptyUri = options.imageResForEmptyUri;
			imageResOnFail = options.imageResOnFail;
			resetViewBeforeLoading = options.resetViewBeforeLoading;
			cacheInMemory = options.cacheInMemory;
			cacheOnDisk = options.cacheOnDisk;
			delayBeforeLoading = options.delayBeforeLoading;
			considerExifParams = options.considerExifParams;
			extraForDownloader = options.extraForDownloader;
			displayer = options.displayer;
			handler = options.handler;
			isSyncLoading = options.isSyncLoading;
			isShowThumb = options.isShowThumb;
			diskCache = options.diskCache;
			writeLog = options.writeLog;
			needCheckExpired = options.needCheckExpired;
			return this;
		}
		
		/**
		 * May be called more than once; each call returns a new options object that reflects the
		 * builder's state at that moment.
		 */
		public CsDisplayImageOptions build(){
			return new CsDisplayImageOptions(this);
		}
	}
	
	
}
