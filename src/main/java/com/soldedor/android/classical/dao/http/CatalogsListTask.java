/*
 * Fetches the dictionary's catalog list with a plain inherited GET on
 * ${baseurl}/dictionary/catalogs, mapped to CatalogListEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;

public class CatalogsListTask extends DictHttpTask<CatalogListEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/catalogs";
    }


}
