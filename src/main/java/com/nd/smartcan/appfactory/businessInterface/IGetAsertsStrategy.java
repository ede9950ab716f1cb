/*
 * A strategy that supplies the local configuration as one string.
 */
package com.nd.smartcan.appfactory.businessInterface;

public interface IGetAsertsStrategy {

    /**
     * 获取本地配置
     * @return 获取本地配置
     */
    String getLocalConfig();
}
