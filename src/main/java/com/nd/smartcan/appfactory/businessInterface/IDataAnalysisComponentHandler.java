package com.nd.smartcan.appfactory.businessInterface;

/**
 * 数据分析组件提供的拦截器
 */
public interface IDataAnalysisComponentHandler {
    /**
     * A single hook that receives an event key and its value and returns an object.
     */
    Object beforeEvent(String eventKey, Object eventValue);
}
