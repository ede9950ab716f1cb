package com.nd.smartcan.frame.commonUpFile;

import java.util.Map;

/**
 * 自动执行上传任务时使用的上传策略
 */
public interface IUpFileStrategy {

    //=====================================上传策略限制========================

    /**
     * 是否能上传文件
     * @return 返回 true 是可以上传，返回 false 是不可以上传
     */
    boolean getCanUpFile();

//=====================================任务参数处理=========================
    /**
     * 如果使用分片上传，那么就要有固定的格式，
     * 用户要传分片上传的标准格式，工具类做对应的处理
     */
    public Map<String,String> getPartMap(int chunks, int chunk, long chunkSize, long totalSize, long pos);

    /**
     * 获取请求类名
     */
    public String getRequestClassName();

    /**
     * 是否独立处理
     */
    public boolean isBroadProcess();

//=====================================广播处理=============================

    /**
     * 非 WiFi 网络下是否工作
     */
    boolean isNotWifiWork();

}
