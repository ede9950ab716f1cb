/*
 * Builds a favorite of type FILE whose content carries the file reference with its title, MIME
 * type, size, checksum and extra map.
 */
package com.nd.module_collections.sdk.bean;

import java.util.Map;

public class FileFavorite extends Favorite {
	public FileFavorite() {
		super();
	}

	public FileFavorite(String file, String title, String mime, long size,
			String md5, Map extra) {
		content_type = "FILE";
		if (content == null)
			content = new Content();
		content.title = title;
		content.md5 = md5;
		content.file = file;
		content.mime = mime;
		content.size = size;
		content.extra_data = extra;
	}
}
