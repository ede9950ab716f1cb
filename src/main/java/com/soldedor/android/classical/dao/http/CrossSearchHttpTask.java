/*
 * Runs a cross search for one word through the inherited GET; set the word with put(WORD, ...)
 * before calling.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;

public class CrossSearchHttpTask extends DictHttpTask<CrossSearchEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/crossSearch?word=${word}";
    }

    public static final String WORD = "word";
}
