/*
 * Builds a favorite of type VIDEO; the full constructor fills content with the video reference,
 * title, MIME type, dimensions, size, capture, duration, checksum and extra map.
 */
package com.nd.module_collections.sdk.bean;

import android.annotation.SuppressLint;

import java.util.Map;

/**
 * No CREATOR is declared here, so unparceling uses the inherited one, which returns a plain
 * Favorite.
 */
@SuppressLint("ParcelCreator")
public class VideoFavorite extends Favorite {
	public VideoFavorite() {
		super();
		content_type = "VIDEO";
	}

	public VideoFavorite(String video, String title, String mime, int width,
			int height, long size, Capture capture, int dura, String md5,
			Map extra) {
		content_type = "VIDEO";
		if(content == null)content = new Content();
		content.video = video;
		content.title = title;
		content.mime = mime;
		content.width = width;
		content.height = height;
		content.size = size;
		content.capture = capture;
		content.dura = dura;
		content.md5 = md5;
		content.extra_data = extra;
	}
}
