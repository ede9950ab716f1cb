package com.nd.smartcan.appfactory.businessInterface.service;

import java.util.List;

/**
 * Supplies the services this module provides as a list of ServiceComponent entries.
 */
public interface IServices {

    /**
     * @return list of ServiceComponent, 提供服务组件的当前Service的列表
     */
    List<ServiceComponent> getServiceList();
}
