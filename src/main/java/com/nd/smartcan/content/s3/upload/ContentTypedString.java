package com.nd.smartcan.content.s3.upload;

import com.nd.android.smartcan.network.mime.TypedString;

/**
 * An XML request body for the storage service (the part list that completes a multipart
 * upload).
 */
public class ContentTypedString extends TypedString {

    public ContentTypedString(String xml) {
        super("application/xml; charset=UTF-8", xml);
    }
}
