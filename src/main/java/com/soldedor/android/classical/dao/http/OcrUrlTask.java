/*
 * Requests a resource by type and version. The TYPE and VERSION keys match the ${type} and
 * ${version} query placeholders, and the reply is parsed as OcrUrlEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.OcrUrlEntity;

public class OcrUrlTask extends DictHttpTask<OcrUrlEntity>{

    public static final String TYPE="type";
    public static final String VERSION="version";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/resource?type=${type}&version=${version}";
    }

}
