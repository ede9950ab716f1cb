/*
 * Pages through the reference index by type, sequence and size. The constructor defaults datetime
 * to 0, while type, seq and size are left to the caller.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.datastore.bean.WordListModel;

public class WordIndexListTask extends DictHttpTask<WordListModel> {
    public static final String TYPE="type";
    public static final String SEQ="seq";
    public static final String SIZE="size";
    public static final String DATETIME="datetime";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/reference/index?type=${type}&seq=${seq}&size=${size}&datetime=${datetime}";
    }

    public WordIndexListTask(){
        put(DATETIME,0);
    }
}
