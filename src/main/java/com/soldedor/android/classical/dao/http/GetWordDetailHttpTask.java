/*
 * Fetches one word's details by identifier; put IDENTIFIER so that ${identifier} in the path is
 * filled.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.word.Word;

public class GetWordDetailHttpTask extends DictHttpTask<Word> {
    public static final String IDENTIFIER = "identifier";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/words/${identifier}/details";
    }
}
