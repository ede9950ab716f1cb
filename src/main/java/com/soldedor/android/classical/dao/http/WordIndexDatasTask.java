/*
 * Requests a level index by type, and depth and path can be appended to the base URL before the
 * request runs.
 */
package com.soldedor.android.classical.dao.http;

import android.text.TextUtils;

import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;

/**
 * Level词典索引,可附加depth和path参数
 */

public class WordIndexDatasTask extends DictHttpTask<IndexLevel3Model>{
    public static String TYPE="type";
    public static String DEPTH="depth";
    public static String PATH="path";

    private String mBaseUrl="${baseurl}/reference/level?type=${type}";

    @Override
    protected String getResourceUri() {
        return mBaseUrl;
    }

    /**
     * Null or empty values are skipped. Each call appends again, so addDepth("2") followed by
     * addPath("a") yields ...level?type=${type}&depth=2&path=a.
     */
    public void addDepth(String depth){
        if(!TextUtils.isEmpty(depth)){
            mBaseUrl+="&depth="+depth;
        }
    }

    public void addPath(String path){
        if(!TextUtils.isEmpty(path)){
            mBaseUrl+="&path="+path;
        }
    }
}
