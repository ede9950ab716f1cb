/*
 * Gives access to the data center and builds list and detail data sources from a uri, a module id,
 * a component name and a start index.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;

/**
 * 数据中心相关封装类
 */
public interface IApfData {
    
    IDataCenter getDataCenter();
    IListDataSource getListDataSource(String uri, String moduleId, String component, int startIndex);
    IDetailDataSource getDetailDataSource(String uri, String moduleId, String component, int startIndex);

}
