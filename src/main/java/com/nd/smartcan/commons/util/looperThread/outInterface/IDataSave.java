package com.nd.smartcan.commons.util.looperThread.outInterface;

import android.content.Context;

import java.util.Map;

public interface IDataSave<T>{
    /**
     * 配置参数
     * @param context
     * @param singleStorageNumber 最大存储的数量
     * @param singleStorageSize 最大的存储容量，字节为单位
     * @param storageDir 数据存储的路径
     * @param storageName 临时存储文件名称
     */
    void setConfigParam(Context context, int singleStorageNumber, int singleStorageSize, String storageDir, String storageName, Map param);
    /**
     * 保存数据
     * @param buffer 数据
     * @return
     */
    boolean saveLog(IBuffer<T> buffer);
    String getName();
}
