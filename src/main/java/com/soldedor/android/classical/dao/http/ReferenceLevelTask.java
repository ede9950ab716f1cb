/*
 * Fetches the first-level index for a given type as IndexLevelModel, and TYPE is its only query
 * parameter.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.datastore.bean.IndexLevelModel;

/**
 * 一级Level词典索引
 */

public class ReferenceLevelTask extends DictHttpTask<IndexLevelModel> {
    public static final String TYPE = "type";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/reference/level1?type=${type}";
    }
}
