/*
 * Mutable description of a data provider: its name, filter strings, implementing class name and
 * owning component id. ComponentEntry.initProviderInfo sets the component id and registers the
 * object by name and by its filter list. Name and filters must therefore be set before that entry
 * is built. toString leaves out the component id.
 */
package com.nd.smartcan.appfactory.component;

import java.util.List;

/**
 * provider提供数据服务的信息
 */
public final class ProviderInfo{

    //provider提供服务名称
    private String mProviderName;

    //provider提供服务filter集合
    private List<String> mFilterList;

    //provider提供服务的类
    private String mProviderClass;

    /**
     * Null until ComponentEntry builds it from its namespace and name.
     */
    private String mComId;

    public ProviderInfo(){}

    public String getProviderName() {
        return mProviderName;
    }

    public void setProviderName(String mProviderName) {
        this.mProviderName = mProviderName;
    }

    public String getComId() {
        return mComId;
    }

    public void setComId(String mComId) {
        this.mComId = mComId;
    }

    public String getProviderClass() {
        return mProviderClass;
    }

    public void setProviderClass(String mProviderClass) {
        this.mProviderClass = mProviderClass;
    }

    public List<String> getFilterList() {
        return mFilterList;
    }

    public void setFilterList(List<String> mFilterList) {
        this.mFilterList = mFilterList;
    }

    @Override
    public String toString() {
        return "ProviderInfo{" + "mProviderName='" + mProviderName + '\''
                + ", mFilterList='" + mFilterList + '\'' + ", mProviderClass='" + mProviderClass + '\'' + '}';
    }
}
