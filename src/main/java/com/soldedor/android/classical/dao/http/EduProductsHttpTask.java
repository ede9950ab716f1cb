/*
 * Fetches the shared dictionary type list from the system endpoint through the inherited GET,
 * mapped to EduProducts.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.EduProducts;

public class EduProductsHttpTask  extends DictHttpTask<EduProducts>  {


    private String   url = "${baseurl}/system/dictionary_types/shares";

    @Override
    protected String getResourceUri() {
        return url;
    }
}
