/*
 * Supplies an image's URL, and the id and size that identify it.
 */
package com.nd.ent.glide;

public interface IImageUrlCreator {

	// -1表示没有，采用原图
	final static int DEFAULT_SIZE = -1;
	final static String DEFAULT_IMAGE_INFO = "-1";

	String getUrl();

	String getDentryId();

	int getSize();
}
