/*
 * Fetches the reference catalog as ItemsWmDiscriminateEntity, and this class sets no query
 * parameters of its own.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;

/**
 * 错别字辨析索引列表
 */

public class WordMistakeDiscriminateHttpTask extends DictHttpTask<ItemsWmDiscriminateEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/reference/catalog";
    }
}
