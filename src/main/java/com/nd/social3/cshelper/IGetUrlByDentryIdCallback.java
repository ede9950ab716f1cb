package com.nd.social3.cshelper;

/**
 * Answer of {@link CSHelper#getUrlByDentryId}.
 */
public interface IGetUrlByDentryIdCallback {
    void getUrlCallback(String url);

    void getUrlFailCallback(String message);
}
