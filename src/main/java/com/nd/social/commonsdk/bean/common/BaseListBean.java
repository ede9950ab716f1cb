/*
 * Serializable paging information shared by list responses: a total count and a flag marking the
 * last page. Jackson fills both from JSON.
 */
package com.nd.social.commonsdk.bean.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 基础分页对象
 */
public class BaseListBean implements Serializable {

    /**
     * Bound to the JSON field "count"; Jackson sets it through the field annotation.
     */
    @JsonProperty("count")
    private long mCount;

    /**
     * Bound to the JSON field "is_end"; true marks the last page.
     */
    @JsonProperty("is_end")
    private boolean mIsEnd;

    public BaseListBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        this.mCount = count;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public void setIsEnd(boolean is_end) {
        this.mIsEnd = is_end;
    }
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3279992473175488899L;

}
