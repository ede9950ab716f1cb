package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;

/**
 * K-V 类型数据提供者接口
 *
 */
public interface IKvDataProvider {

    /**
     * 添加数据观察者，当下列键的值发生变化时，将调用观察者的 onChange 方法
     * @param aKeys 键
     * @param aObserver 观察者
     */
    void addObserver(List<String> aKeys, IKvDataObserver aObserver);

    /**
     * 添加数据观察者，当键的值发生变化时，将调用观察者的 onChange 方法
     * @param aIndex 键
     * @param aObserver 观察者
     */
    void addObserver(String aIndex, IKvDataObserver aObserver);

    /**
     * 移除数据观察者
     * @param aObserver 观察者
     */
    void removeObserver(IKvDataObserver aObserver);

    /**
     * 以 String 形式获取指定键的值
     * @param aIndex 键的名称
     * @return value，获取不到则返回 null
     */
    String getString(String aIndex);

    /**
     * 以 Float 形式获取指定键的值
     * @param aIndex 键的名称
     * @return value，获取不到则返回 null
     * @throws NumberFormatException
     */
    Float getFloat(String aIndex) throws NumberFormatException;

    /**
     * 以 long 形式获取指定键的值
     * @param aIndex 键的名称
     * @return value，获取不到则返回 null
     * @throws NumberFormatException
     */
    Long getLong(String aIndex) throws NumberFormatException;

    /**
     * 以 Int 形式获取指定键的值
     * @param aIndex 键的名称
     * @return value，获取不到则返回 null
     * @throws NumberFormatException
     */
    Integer getInt(String aIndex) throws NumberFormatException;

    /**
     * 获取名字
     * @return 名字，唯一标记
     */
    String getProviderName();

    /**
     * 获取过滤区域
     * @return 过滤区域
     */
    List<String> getProviderFilter();
}
