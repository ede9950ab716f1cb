/*
 * Lists dictionary pages by letter, starting from the first page (0) with up to 1000 entries per
 * request.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;

public class PagesLettersTask extends DictHttpTask<PagesLettersEntity> {
    public static final String PAGE="page";
    public static final String SIZE="size";
    /**
     * The dotted key matches the ${meta.letter} placeholder exactly. It gets no default, so
     * callers must set it.
     */
    public static final String METALETTER="meta.letter";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/pages/letters?page=${page}&size=${size}&meta.letter=${meta.letter}";
    }

    public PagesLettersTask(){
        put(PAGE,0);
        put(SIZE,1000);
    }
}
