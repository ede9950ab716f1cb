/*
 * Fetches a reference catalog filtered by type through the inherited GET; set the TYPE key with
 * put to fill ${type}.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;

public class DepthOneHttpTask extends DictHttpTask<ItemsWmDiscriminateEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/reference/catalog?type=${type}";
    }

    public static final String TYPE = "type";
}
