/*
 * Lists dictionary pages filtered by meta.letter. Unlike PagesLettersTask, page, size and letter
 * are all left for the caller to supply.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.PagesListEntity;

public class PagesListTask extends DictHttpTask<PagesListEntity>{
    public static final String PAGE="page";
    public static final String SIZE="size";
    public static final String METALETTER="meta.letter";
    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/pages?page=${page}&size=${size}&meta.letter=${meta.letter}";
    }
}
