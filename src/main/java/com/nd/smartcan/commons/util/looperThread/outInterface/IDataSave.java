package com.nd.smartcan.commons.util.looperThread.outInterface;

import android.content.Context;

import java.util.Map;

public interface IDataSave<T>{
    /**
     * 配置参数
     * @param context
     * @param dataType 数据类别
     * @param effectiveTimeInMs 保存时间
     * @param maxLogFileSize 保存大小 单位B
     * @param maxLogFileCount 文件数量
     */
    void setConfigParam(Context context, int dataType, int effectiveTimeInMs, String maxLogFileSize, String maxLogFileCount, Map param);
    /**
     * 保存数据
     * @param buffer 数据
     * @return
     */
    boolean saveLog(IBuffer<T> buffer);
    String getName();
}
