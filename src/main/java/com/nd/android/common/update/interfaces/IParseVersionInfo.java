/*
 * Converts a response string into an IVersionEntity, which may throw any Exception, and supplies a
 * URL string.
 */
package com.nd.android.common.update.interfaces;

public interface IParseVersionInfo {
    IVersionEntity  json2pojo(String response) throws Exception;

    String getUrl();

}
