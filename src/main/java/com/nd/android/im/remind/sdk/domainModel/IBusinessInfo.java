/*
 * Identity of a business line, meaning its code, name and resource ID, plus the provider that
 * controls its UI; serializable.
 */
package com.nd.android.im.remind.sdk.domainModel;

import java.io.Serializable;

public interface IBusinessInfo extends Serializable {

    //获取业务code
    String getBizCode();

    //获取业务名
    String getBizName();

    //获取业务资源ID
    int getBizResID();

    //进行UI控制的Provider
    IViewProvider getViewProvider();

}
