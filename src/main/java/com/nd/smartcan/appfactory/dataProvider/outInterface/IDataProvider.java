package com.nd.smartcan.appfactory.dataProvider.outInterface;

/**
 * 自定义 Provider 的基类, 定义了数据提供者的基本行为。
 * 开发者请勿使用此类型, KV Provider 请使用{@link IKvDataProvider}, List Provider 请使用{@link IListDataProvider}
 * @see IKvDataProvider
 * @see IListDataProvider
 */
public interface IDataProvider {
}
