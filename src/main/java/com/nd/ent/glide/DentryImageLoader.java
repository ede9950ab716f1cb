/*
 * Glide model loader that maps each DentryImage to a new DentryImageFetcher. The requested width
 * and height are ignored, since the image's URL creator carries the size.
 */
package com.nd.ent.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class DentryImageLoader implements ModelLoader<DentryImage, InputStream> {
	@Override
	public DataFetcher<InputStream> getResourceFetcher(DentryImage model, int width, int height) {
		return new DentryImageFetcher(model);
	}

	/**
	 * Stateless factory registered by DentryImageGlideModule; each build returns a fresh loader,
	 * so teardown has nothing to release.
	 */
	public static class Factory implements ModelLoaderFactory<DentryImage, InputStream> {
		@Override
		public ModelLoader<DentryImage, InputStream> build(Context context, GenericLoaderFactory factories) {
			return new DentryImageLoader();
		}

		@Override
		public void teardown() {
			// Do nothing.
		}

	}
}
