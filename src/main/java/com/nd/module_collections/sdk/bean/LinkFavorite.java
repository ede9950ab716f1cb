/*
 * Builds a favorite of type LINK whose content holds the link, a preview image, text, a web link,
 * a checksum, a title and an extra map.
 */
package com.nd.module_collections.sdk.bean;

import java.util.Map;

public class LinkFavorite extends Favorite {

	/**
	 * Creates content up front so its fields can be filled after construction; content_type stays
	 * null on this path.
	 */
	public LinkFavorite() {
		super();
		if(content == null)content = new Content();
	}

	public LinkFavorite(String link, String image, String text, String linkWeb, String md5,
			String title, Map extra) {
		content_type = "LINK";
		if(content == null)content = new Content();
		content.link = link;
		content.image = image;
		content.text = text;
		content.linkWeb = linkWeb;
		content.md5 = md5;
		content.title = title;
		content.extra_data = extra;
	}
	
	/**
	 * Each image setter creates content when it is missing, so the setters can be called in any
	 * order, even on an instance whose content is null.
	 */
	public void setImageAlt(String alt) {
		if(content == null)content = new Content();
		this.content.alt = alt;
	}

	public void setImageHeight(int height) {
		if(content == null)content = new Content();
		this.content.height = height;
	}

	public void setImageMime(String mime) {
		if(content == null)content = new Content();
		this.content.mime = mime;
	}

	public void setImageSize(long size) {
		if(content == null)content = new Content();
		this.content.size = size;
	}

	public void setImageWidth(int width) {
		if(content == null)content = new Content();
		this.content.width = width;
	}

}
