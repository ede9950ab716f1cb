/*
 * Builds a favorite of type IMAGE; the full constructor fills content with the image reference,
 * alt text, MIME type, dimensions, checksum, size and extra map.
 */
package com.nd.module_collections.sdk.bean;

import java.util.Map;

public class ImageFavorite extends Favorite {
	public ImageFavorite() {
		super();
		content_type = "IMAGE";
	}

	public ImageFavorite(String image, String alt, String mime, int width,
			int height, String md5, long size, Map extra) {
		content_type = "IMAGE";
		if(content == null)content = new Content();
		content.image = image;
		content.alt = alt;
		content.mime = mime;
		content.width = width;
		content.height = height;
		content.md5 = md5;
		content.size = size;
		content.extra_data = extra;
	}
}
