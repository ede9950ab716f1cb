package com.nd.android.smartcan.network.mime;

/**
 * A JSON body, sent as UTF-8.
 */
public class TypedJson extends TypedString {

    public TypedJson(String json) {
        super("application/json; charset=UTF-8", json);
    }
}
