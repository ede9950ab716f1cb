/*
 * Builds a learn-info request whose path segments are filled in by setUrl, with paging that
 * defaults to page 0 and size 10.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.LearnInfo;

public class LearnInfoHttpTask extends DictHttpTask<LearnInfo>{

    private String url="${baseurl}/system/dictionary_types/typeId/learn/{type}?page=${page}&size=${size}";


    public static final String PAGE="page";
    public static final String SIZE="size";

    @Override
    protected String getResourceUri() {
        return url;
    }

    /**
     * Each replacement works only while its placeholder text is still in the URL, so call this
     * once. For example, setUrl("5","word") gives
     * .../dictionary_types/5/learn/word?page=${page}&size=${size}.
     */
    public void setUrl(String dictId,String type){
        url=url.replace("typeId",dictId);
        url=url.replace("{type}",type);
    }

    public LearnInfoHttpTask(){
        put(PAGE,0);
        put(SIZE,10);
    }
}
