/*
 * Glide module that sets the tag id Glide's view targets use and prefers ARGB_8888 decoding. It
 * also registers the loader factory, so DentryImage models load as InputStreams through
 * DentryImageFetcher.
 */
package com.nd.ent.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;

import java.io.InputStream;

public class DentryImageGlideModule implements GlideModule {
	private static final String TAG = "DentryImageGlideModule";
	private final ILog mILog = EntGlide.getILog();

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		try {
			// Glide rejects setting the tag id again once it is set or a request has started,
			// which is why this call is guarded.
			ViewTarget.setTagId(R.id.ent_glide_tag_id);
		} catch (Exception e) {
			// setTagId失败时只记录日志，继续使用默认设置
			mILog.d(TAG, EntLog.getMessage(e));
		}

		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		glide.register(DentryImage.class, InputStream.class, new DentryImageLoader.Factory());
	}
}
