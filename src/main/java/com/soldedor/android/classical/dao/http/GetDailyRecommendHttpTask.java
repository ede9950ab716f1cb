/*
 * Fetches the recommended word. Because it overrides getHttpVersionCode, initBasicParam rewrites
 * the base URL's V1 text to V2 before binding.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.RecommendEntity;

public class GetDailyRecommendHttpTask extends DictHttpTask<RecommendEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/recommend/word";
    }

    @Override
    public HttpVersionCode getHttpVersionCode() {
        return HttpVersionCode.V2;
    }
}
