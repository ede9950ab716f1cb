/*
 * Fetches the empty-word reference index with a plain inherited GET, mapped to EmptyWordEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;

public class EmptyWordIndexHttpTask extends DictHttpTask<EmptyWordEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/reference/emptywords";
    }
}
