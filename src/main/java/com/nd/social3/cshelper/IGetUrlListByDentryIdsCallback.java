package com.nd.social3.cshelper;

import java.util.List;

/**
 * Answer of {@link CSHelper#getUrlListByDentryIds}.
 */
public interface IGetUrlListByDentryIdsCallback {
    void getUrlListCallback(List<String> urls);

    void getUrlFailCallback(String message);
}
