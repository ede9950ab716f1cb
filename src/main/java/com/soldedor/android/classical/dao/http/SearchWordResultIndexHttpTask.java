/*
 * Sends the words parameter to the idiom search path and parses the reply as
 * SearchWordResultIndexEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;

public class SearchWordResultIndexHttpTask extends DictHttpTask<SearchWordResultIndexEntity>{
    public static final String WORDS="words";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/idiomsearch?words=${words}";
    }
}
