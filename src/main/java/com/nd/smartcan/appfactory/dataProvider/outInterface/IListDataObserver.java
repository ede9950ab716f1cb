package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;

/**
 * list 型数据观察者，当数据提供者的数据更新时会通知 {@link IListDataProvider} 的观察者
 */
public interface IListDataObserver {

    /**
     * 当数据提供者的数据发生变化时调用
     * @param provider 数据提供者
     */
    void onChange(ListDataProviderBase provider);
}
