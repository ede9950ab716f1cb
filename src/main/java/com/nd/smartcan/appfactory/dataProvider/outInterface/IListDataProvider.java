package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;
import java.util.Map;

/**
 * List 类型数据提供者接口
 *
 */
public interface IListDataProvider extends IDataProvider {
    /**
     * 获取名字
     *
     * @return 名字
     */
    String getProviderName();

    /**
     * 获取过滤区域
     * @return 过滤区域
     */
    List<String> getProviderFilter();

    /**
     * 查询所有数据
     *
     * @return 游标对象 {@link ICursor}
     * @see ICursor
     */
    ICursor query();

    /**
     * 查询
     *
     * @param filter     过滤
     * @param appendKey  附加key
     * @param appendData 附加value
     * @return 游标对象 {@link ICursor}
     * @see ICursor
     */
    ICursor query(Map<String, String> filter, int appendKey, int appendData);

    /**
     * 添加数据观察者，当数据提供者数据发生变化时，将调用观察者的 onChange 方法
     *
     * @param observer 观察者
     */
    void addObserver(IListDataObserver observer);

    /**
     * 移除数据观察者
     *
     * @param observer 观察者
     */
    void removeObserver(IListDataObserver observer);
}
