/*
 * Fetches the basic-data article list, parsed as ItemsArticleEntity, with no parameters set by
 * this class.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.ItemsArticleEntity;

/**
 * 错别字文章索引列表
 */

public class WordMistakeArticleHttpTask extends DictHttpTask<ItemsArticleEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/basicdata/article";
    }
}
