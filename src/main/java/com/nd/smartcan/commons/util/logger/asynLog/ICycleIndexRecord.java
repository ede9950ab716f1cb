package com.nd.smartcan.commons.util.logger.asynLog;

/**
 * 用于文件循环Index记录
 */
public interface ICycleIndexRecord {

    /**
     * 增加循环Index
     * 
     * @param number Index增量
     */
    void addCycleIndex(int number);
    
    /**
     * 获取当前的cycleIndex值
     * 
     * @return 当前的cycleIndex
     */
    int getCycleIndex();

    /**
     * 设置已存在的文件长度
     */
    void setExistFileLength(long length);

}
