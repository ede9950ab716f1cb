package com.nd.smartcan.appfactory.js;

/**
 * AppFactory 扩展数据源
 */
public interface IDataSource {
}
