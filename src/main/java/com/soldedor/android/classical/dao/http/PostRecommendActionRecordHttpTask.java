/*
 * Names the resource that records the result of a recommendation action, typed to RecommendEntity.
 * Sending the request is left to the inherited task.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.RecommendEntity;

/**
 * 记录推荐操作结果
 */
public class PostRecommendActionRecordHttpTask extends DictHttpTask<RecommendEntity> {
    @Override
    protected String getResourceUri() {

        return "${baseurl}/recommend/action/record";
    }
    
}
