package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;

import java.util.List;

/**
 * 数据提供者管理器。通过此类获取各类注册过的数据提供者。
 */
public interface IDataCenter {

    /**
     * 通过名字获取 KV 类型数据提供者
     * @param bizName 数据提供者名称
     * @return KV 类型数据提供者
     */
    IKvDataProvider getKvProvider(String bizName);


    /**
     * 通过名字获取 KV 类型数据提供者
     * @param bizName 数据提供者名称
     * @return KV 类型数据提供者
     */
    @Deprecated
    IKvDataProvider getKvProvider(String bizName, String key);

    /**
     * 通过名字获取 List 类型数据提供者
     * @param bizName 数据提供者名称
     * @return List 类型数据提供者
     */
    IListDataProvider getListProvider(String bizName);

    /**
     * 通过名字获取 List 类型数据提供者
     * @param bizName 数据提供者名称
     * @return List 类型数据提供者
     */
    @Deprecated
    IListDataProvider getListProvider(String bizName, String key);

    /**
     * 获取 KV 类型的数据提供者列表
     * @param key filter的key
     * @return KV 类型数据提供者列表
     */
    List<IKvDataProvider> queryKvProviderByFilter(String key);

    /**
     * 通过filter查询KV类型数据提供者列表
     * @param key filter的key
     * @param value filter的key对应的值
     * @return KV类型数据提供者列表
     */
    @Deprecated
    List<IKvDataProvider> queryKvProviderByFilter(String key, String value);

    /**
     * 获取 List 类型的数据提供者列表
     * @param key filter的key
     * @return List 类型数据提供者列表
     */
    List<IListDataProvider> queryListProviderByFilter(String key);

    /**
     * 通过filter查询List类型数据提供者列表
     * @param key filter的key
     * @param value filter的key对应的值
     * @return List类型数据提供者列表
     */
    @Deprecated
    List<IListDataProvider> queryListProviderByFilter(String key, String value);

    /**
     * 添加 KV 类型的数据提供者
     * @param provider KV 类型的数据提供者
     */
    void addKvDataProvider(KvDataProviderBase provider);

    /**
     * 添加 List 类型的数据提供者
     * @param provider List 类型的数据提供者
     */
    void addListDataProvider(ListDataProviderBase provider);
}
