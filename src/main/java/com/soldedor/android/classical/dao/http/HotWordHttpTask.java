/*
 * Points a DictHttpTask at the search hot-words path and parses the reply as HotWordsEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.HotWordsEntity;

public class HotWordHttpTask extends DictHttpTask<HotWordsEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/search/hotwords";
    }
}
