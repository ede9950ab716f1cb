/*
 * Fetches the about-picture info through the inherited GET, with the url field supplying the
 * ${baseurl} template.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.AboutPicInfo;

public class AboutPicInfoHttpTask extends DictHttpTask<AboutPicInfo> {

    @Override
    protected String getResourceUri() {
        return url;
    }

    private String   url = "${baseurl}/basicdata/aboutpicinfo";
}
