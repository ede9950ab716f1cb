/*
 * Fetches the candidate list for a word through the inherited GET; put the word under WORD to fill
 * ${word}.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;

public class GetCandidateListHttpTask extends DictHttpTask<CandidateListEntity> {

    @Override
    protected String getResourceUri() {
        return "${baseurl}/candidate/list?word=${word}";
    }
    public static final String WORD = "word";
}
