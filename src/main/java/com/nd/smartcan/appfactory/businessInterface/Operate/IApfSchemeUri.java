/*
 * Holds a scheme page string that can be set, read and cleared.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

/**
 * uri跳转 到指定界面，清楚等 功能实现接口
 */
public interface IApfSchemeUri {
    String getSchemePage();
    void clear();
    void setSchemePage(String s);

}
