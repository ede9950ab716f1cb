/*
 * Builds a favorite of type GPS whose content holds an address, the x and y coordinates and an
 * extra map.
 */
package com.nd.module_collections.sdk.bean;

import java.util.Map;

public class GpsFavorite extends Favorite {
	public GpsFavorite() {
		super();
	}

	public GpsFavorite(String address, double x, double y, Map extra) {
		content_type = "GPS";
		if (content == null)
			content = new Content();
		content.address = address;
		content.x = x;
		content.y = y;
		content.extra_data = extra;
	}
}
