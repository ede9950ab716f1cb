/*
 * Asks for one page of dictionary learning entries as LearnInfoForAncient. The constructor sets
 * page 0 and size 10 under the names of the ${page} and ${size} placeholders.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.LearnInfoForAncient;

/**
 * 古汉语词典学习模块
 */
public class LearnInfoHttpTaskForAncient extends DictHttpTask<LearnInfoForAncient> {
    private String url = "${baseurl}/system/dictionary_types/typeId/learn/{type}?page=${page}&size=${size}&v=${v}";

    public static final String PAGE = "page";
    public static final String SIZE = "size";
    public static final String VERSION = "v";

    public LearnInfoHttpTaskForAncient() {
        put(PAGE, 0);
        put(SIZE, 10);
    }

    @Override
    protected String getResourceUri() {
        return url;
    }

    /**
     * Rewrites the stored template in place. With dictId "d1" and type "word", the path becomes
     * /dictionary_types/d1/learn/word. Once both markers are gone, later calls change nothing.
     */
    public void setUrl(String dictId, String type) {
        url = url.replace("typeId", dictId);
        url = url.replace("{type}", type);
    }
}
