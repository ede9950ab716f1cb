package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.util.List;

/**
 * Lookups for widget, page, data source and service configuration, plus the host and environment
 * data used to resolve them.
 */
public interface IConfigManager {

    /**
     * 获取组件配置信息  根据组件名称为key  重载
     *
     * @param widget_name 组件简称
     * @return
     */
    IConfigBean getWidgetBean(String widget_name);

    /**
     * 获取事件配置信息  根据组件名称为key  重载
     *
     * @param widget_name 组件简称
     * @return
     */
    IConfigBean getWidgetEvents(String widget_name);

    /**
     * 刷新组件bean的数据
     *
     * @param widget_name    组件简称
     * @param isSynchronized 是否同步刷新
     * @return
     */
    IConfigBean getComponentConfigBean(String widget_name, boolean isSynchronized);

    /**
     * 刷新组件bean的数据
     *
     * @param widget_name 组件简称
     * @return
     */
    IConfigBean getComponentConfigBean(String widget_name);


    /**
     * 获取组件配置信息  根据组件名称为key    重载
     *
     * @param page_url 页面UIID
     * @param common   公用组件名
     * @return
     */
    IConfigBean getPageAttributesBean(String page_url, String common);

    /**
     * 刷新组件的属性值    重载
     *
     * @param url            页面UIID
     * @param widnow_name    获取页面window属性的
     * @param isSynchronized 是否同步刷新
     * @return
     */
    IConfigBean getPageAttributesBean(String url, String widnow_name, boolean isSynchronized);

    /**
     * 获取页面配置信息
     *
     * @param page_name
     * @return
     */
    IConfigBean getPageConfigBean(String page_name);

    /**
     * 获取业务数据bean
     * @param datasource_name
     * @return
     */
    IConfigBean getDataSourceBean(String datasource_name);

    /**
     * 获取服务配置bean
     * @param datasource_name
     * @return
     */
    IConfigBean getServiceBean(String datasource_name);

    /**
     * 获取服务配置
     * @param service_name
     * @param isSynchronized
     * @return
     */
    IConfigBean getServiceBean(String service_name, boolean isSynchronized);


    /**
     * 由一级域名查找comId
     *
     * @param host
     * @return
     */
    String getComIdByHost(String host);

    /**
     * 获取公有云环境
     *
     * @return
     */
    @Deprecated
    ProtocolConstant.ENV_TYPE getEnvironment();

    /**
     * 获取环境参数
     *
     * @param protocol 协议缩写
     * @return
     */
    String getEnvironment(String protocol);

    /**
     * Lists every known page id.
     */
    List<String> getAllPageIds();

    /**
     * Lists page ids for the given host and key.
     */
    List<String> getPageIds(String host, String key);

    /**
     * When returnLocalCache is true, cached ids may be returned instead of fresh ones.
     */
    List<String> getPageIds(String host, String key, boolean returnLocalCache);

    /**
     * @param key 域
     * @return
     */
    String getHostById(String key);

    /**
     * @param key    域名
     * @param update default false   是否立即强制使用远程接口
     * @return
     */
    String getHostById(String key, boolean update);

}
