/*
 * Runs a fuzzy search on words for a user through the inherited GET; WORD and USER_ID are the put
 * keys for its two placeholders.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;

public class FuzzySearchHttpTask extends DictHttpTask<FuzzySearchEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/fuzzysearch?words=${words}&userId=${userId}";
    }

    public static final String WORD = "words";
    public static final String USER_ID = "userId";
}
