/*
 * Looks up page detail for a single word, sending the word and spell parameters in the query and
 * parsing the reply as PageEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.PageEntity;

/**
 * PDF模式单词搜索
 */

public class PdfPagesDetailTask extends DictHttpTask<PageEntity>{
    public static final String WORD="word";
    public static final String SPELL="spell";
    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/pages/detail/word?word=${word}&spell=${spell}";
    }
}
