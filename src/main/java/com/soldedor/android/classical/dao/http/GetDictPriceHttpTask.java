/*
 * Fetches purchase goods for a pay source through the inherited GET; set PAYSOURCE with put before
 * calling get.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.DictPrice;

public class GetDictPriceHttpTask extends DictHttpTask<DictPrice> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/purchase/goods?paySource=${paySource}";
    }

    public static final String PAYSOURCE = "paySource";
}
