/*
 * Maps this loader API onto the library's ImageLoader singleton, which holds all loader state.
 * init translates a CsImageLoaderConfiguration field by field into an ImageLoaderConfiguration.
 * Each load call wraps CsDisplayImageOptions in DisplayImageOptionsImp and a non-null listener in
 * ImageLoadingListenerImp before handing off. The cache methods apply the library's memory and
 * disk cache utilities to the singleton's caches, so init must configure the singleton before
 * loading.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.selfimageloader.core.adaptation.DisplayImageOptionsImp;
import com.nd.smartcan.selfimageloader.core.adaptation.ImageLoadingListenerImp;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public class ICsImageLoaderImp implements ICsImageLoader{

	public ICsImageLoaderImp(){
	    // Gets the library singleton, creating it if needed; configuration is applied only in
	    // init.
	    ImageLoader.getInstance();
        if (false) {
            System.out.println(Hack.class);
        }
	}
	
    @Override
    public void init(CsImageLoaderConfiguration con) {
        // Fails fast on null, which would otherwise fail when con.context is read.
        if (null == con) {
            throw new IllegalArgumentException("ICsImageLoaderImp ImageLoader configuration can not be initialized with null");
        }
        ImageLoaderConfiguration.Builder builder= new ImageLoaderConfiguration.Builder(con.context)
            .threadPriority(con.threadPriority)
            .threadPoolSize(con.threadPoolSize)
            .tasksProcessingOrder(con.tasksProcessingType == CsQueueProcessingType.FIFO ? QueueProcessingType.FIFO : QueueProcessingType.LIFO)
            .diskCacheFileNameGenerator(con.diskCacheFileNameGenerator)
            .diskCache(con.diskCache)
            .memoryCache(con.memoryCache);
            
        // Only a positive count is passed on; 0 or a negative value leaves the library's
        // file-count setting untouched.
        if (con.diskCacheFileCount > 0) {
            builder.diskCacheFileCount(con.diskCacheFileCount);
        }
            
        if (con.denyCacheImageMultipleSizesInMemory) {
            builder.denyCacheImageMultipleSizesInMemory();
        }
            
        // Converted and installed only when present; otherwise the library keeps its own default
        // display options.
        if(con.defaultCsDisplayImageOptions != null) {
            builder.defaultDisplayImageOptions(new DisplayImageOptionsImp(con.defaultCsDisplayImageOptions).getDisplayImageOptions());
        }
            
        ImageLoaderConfiguration realCon = builder.build();
        // Installs the translated configuration on the shared singleton, which every other method
        // here reads.
        ImageLoader.getInstance().init(realCon);
    }
    
    @Override
    public boolean isInited() {
        return ImageLoader.getInstance().isInited();
    }

    @Override
    public void displayImage(String uri, ImageView imageView, CsDisplayImageOptions options, CsImageLoadingListener listener) {
        // Wraps the caller's listener only when one is given; otherwise null is passed to the
        // library.
        if (listener != null) {
            ImageLoadingListenerImp selfLis = new ImageLoadingListenerImp(listener);
            ImageLoader.getInstance().displayImage(uri, imageView, new DisplayImageOptionsImp(options).getDisplayImageOptions(), selfLis);
        } else {
            ImageLoader.getInstance().displayImage(uri, imageView, new DisplayImageOptionsImp(options).getDisplayImageOptions(), null);
        }
    }

    @Override
    public void loadImage(String uri, CsImageLoadingListener listener) {
        if (listener != null) {
            ImageLoadingListenerImp selfLis = new ImageLoadingListenerImp(listener);
            ImageLoader.getInstance().loadImage(uri, selfLis);
        } else {
            ImageLoader.getInstance().loadImage(uri, null);
        }
        
    }

    @Override
    public void loadImage(String uri, CsDisplayImageOptions options, CsImageLoadingListener listener) {
        if (listener != null) {
            ImageLoadingListenerImp selfLis = new ImageLoadingListenerImp(listener);
            ImageLoader.getInstance().loadImage(uri, new DisplayImageOptionsImp(options).getDisplayImageOptions(), selfLis);
        } else {
            ImageLoader.getInstance().loadImage(uri, new DisplayImageOptionsImp(options).getDisplayImageOptions(), null);
        }
    }

    @Override
    public Bitmap loadImageSync(String uri, CsTargetImageSize targetImageSize, CsDisplayImageOptions options) {
        // targetImageSize is dereferenced here, so it must not be null; the calling thread waits
        // for the decoded bitmap.
        return ImageLoader.getInstance().loadImageSync(uri,targetImageSize.getImageSize(),new DisplayImageOptionsImp(options).getDisplayImageOptions());
    }

    @Override
    public boolean removeFromMemCache(String imageUri) {
        // Reports success unless the removal throws IllegalStateException, which the catch turns
        // into false; other runtime exceptions propagate.
        boolean result = false;
        try{
            MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
            result = true;
        }catch(IllegalStateException e){
            
        }
        return result;
    }

    @Override
    public boolean removeFromDiscCache(final String imageUri, final CsDisplayImageOptions options) {
        // Returns the library's result as is; options is not used.
        return DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
    }

    @Override
    public File getDiscCacheFile(final String imageUri,CsDisplayImageOptions options) {
        File file = null;
        // A null or empty URI returns null without touching the disk cache.
        if(TextUtils.isEmpty(imageUri)){
            return file;
        }
        DiskCache mDiscCache =  ImageLoader.getInstance().getDiskCache();
        // Returns the disk cache's answer as is; options is not used.
        file = mDiscCache.get(imageUri);
        return file;
    }

}
