/*
 * Builds a favorite of type TEXT whose content carries the text and an extra map.
 */
package com.nd.module_collections.sdk.bean;

import java.util.Map;

public class TextFavorite extends Favorite {
	protected TextFavorite() {
		super();
		content_type = "TEXT";
	}

	public TextFavorite(String text, Map extra) {
		content_type = "TEXT";
		if(content == null)content = new Content();
		content.text = text;
		content.extra_data = extra;
	}
}
