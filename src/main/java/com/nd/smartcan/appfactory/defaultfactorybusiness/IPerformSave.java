/*
 * Gives access to the tag that marks the current launch's performance data.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

public interface IPerformSave {

    /**
     * 获取上次启动到现在的标识
     */
    String getCurrentTag();

}
