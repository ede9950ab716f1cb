/*
 * Fetches a cs session entity from ${baseurl}/cs/session through the inherited GET.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.CsSessionEntity;

public class CsSessionHttpTask extends DictHttpTask<CsSessionEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/cs/session";
    }
}
