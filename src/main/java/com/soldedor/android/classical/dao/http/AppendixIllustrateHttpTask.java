/*
 * Fetches appendix illustration data from ${baseurl}/basicdata/appendix through the inherited GET
 * and maps it to AppendixIllustrationEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;

public class AppendixIllustrateHttpTask extends DictHttpTask<AppendixIllustrationEntity> {

    @Override
    protected String getResourceUri() {
        return "${baseurl}/basicdata/appendix";
    }
}
