package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

/**
 * kv 型数据观察者，当数据提供者的数据更新时会通知 {@link IKvDataProvider} 的观察者
 */
public interface IKvDataObserver {

    /**
     * 当数据提供者的内容发生变化时调用
     * @param provider 数据提供者
     * @param key 发生变化的键
     * @param value 新值
     */
    void onChange(KvDataProviderBase provider, String key, String value);
}
