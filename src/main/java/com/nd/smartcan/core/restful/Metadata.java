package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

/**
 * (概要) Metadata (详细描述) 用于标识MediaType（Content-Type）
 * 
 */
public abstract class Metadata {
    /**
     * Name and description are stored as given; null is accepted and not checked.
     */
    private String mName;
    private String mDescription;
    
    /**
     * 构造函数
     * 
     * @param strName 名字
     * @param strDetail 详细描述
     */
    public Metadata(String strName, String strDetail) {
        // Subclasses build equals and hashCode on this name, so it should not be null when
        // instances are compared.
        mName = strName;
        mDescription = strDetail;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * getName
     * 
     * @return 名字
     */
    public final String getName() {
        return mName;
    }

    /**
     * getDescription
     * 
     * @return 描述
     */
    public final String getDescription() {
        return mDescription;
    }

    /**
     * @param object 比较对象
     * @return 是否相等
     */
    public abstract boolean equals(Object object);

    /**
     * 获取哈希码
     * 
     * @return 哈希码
     */
    public abstract int hashCode();
}
