package com.nd.smartcan.appfactory.businessInterface.route;

import java.util.Map;

/**
 *接口：获取应用中的所有的实际路由
 */
public interface IRoutes {

    /**
     * 获取路由列表
     * @return Map<String , String> , Map.Key 是Route.uri
     */
    Map<String, String> getRouteMap();
}
