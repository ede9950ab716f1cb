package com.nd.smartcan.commons.util.looperThread.outInterface;

public interface IBuffer<T>{
    /**
     * 获取当前数据缓存大小
     * @return
     */
    int size();
    /**
     * 判断是否大于指定size
     * @return
     */
    boolean biggerThan(int size);
    /**
     * 清空缓冲区数据
     * @return
     */
    boolean clear();
    /**
     * 将数据加入缓存
     * @param value 数据
     * @return
     */
    boolean append(T value);
    /**
     * 读取索引位置为i的数据
     * @param i 索引
     * @return
     */
    T getValue(int i);
    /**
     * 判断当前数据是否为空
     * @return
     */
    boolean isEmpty();
    /**
     * 获取一个新的相同实例,慎用，性能不佳.
     * @return
     */
    IBuffer<T> newEmptyInstance();

    /**
     * for 优化数据传输，不推荐使用
     * 获取工作空间数据，慎用！！！
     * @return
     */
    Object getOriginalStorage();

}
