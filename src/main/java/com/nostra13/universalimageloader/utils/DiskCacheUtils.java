/*
 * Helper methods that look up and delete cached image files in Monet's disk cache. The DiskCache
 * argument passed in is not used for either job. The lookup runs on RxJava's IO scheduler, but the
 * caller still waits for the result. Removal runs in the background on the main thread and
 * directly on any other thread.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsavan.android.monet.wrapper.Monet;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Provides disk cache util methods */
public final class DiskCacheUtils {

	private DiskCacheUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/** Returns {@link File file} of cached image. Can return <b>null</b> if image was not cached in disc cache. */
	public static File findInCache(final String imageUri, final DiskCache diskCache) {
		// toBlocking().first() makes the caller wait until the IO thread sends its single value,
		// so the method behaves like a normal synchronous call.
		return Observable.create(new Observable.OnSubscribe<File>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super File> subscriber) {
				List<File> result = Monet.get(AppContextUtils.getContext()).disk().findFiles(imageUri);
				// Only the first match counts, and only if that file still exists on disk.
				// Otherwise the result is null.
				subscriber.onNext(!result.isEmpty() && result.get(0).exists() ? result.get(0) : null);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).toBlocking().first();
	}

	/**
	 * Removes the cached file for the given URI from Monet's disk cache.
	 * On the main thread the removal runs in the background.
	 */
	public static boolean removeFromCache(final String imageUri, final DiskCache diskCache) {
		// The app context is read here, before any thread switch, and the background task then
		// uses this copy.
		final Context appContext = AppContextUtils.getContext();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// On the main thread the disk work moves to the IO scheduler and nothing waits for it.
			// Errors only print a stack trace.
			Observable.create(new Observable.OnSubscribe<Boolean>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void call(Subscriber<? super Boolean> subscriber) {
					Monet.get(appContext).disk().remove(imageUri);
					subscriber.onNext(true);
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void call(Boolean aBoolean) {

				}
			}, new Action1<Throwable>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void call(Throwable throwable) {
					throwable.printStackTrace();
				}
			});
		} else {
			Monet.get(appContext).disk().remove(imageUri);
		}
		// Returns true in both cases, even before the background removal has finished.
		return true;
	}
}
