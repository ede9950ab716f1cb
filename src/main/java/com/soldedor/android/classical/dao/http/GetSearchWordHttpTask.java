/*
 * Searches for words through the inherited GET, with the WORDS key filling ${words} in the query.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.NewSearchWordEntity;

public class GetSearchWordHttpTask extends DictHttpTask<NewSearchWordEntity> {
    @Override
    protected String getResourceUri() {

        return "${baseurl}/search?words=${words}";

    }

    public static final String WORDS = "words";
}
