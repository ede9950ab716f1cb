package com.nd.smartcan.datatransfer.listener;

/**
 * 数据上传或下载的具体的上传或下载的监听接口
 *
 */
public interface IDataProcessListener {
    /**
     * 即将开始下载或者上传操作
     *
     * @param remoteUrl     数据远程地址Url
     * @param localFilePath 数据本地路径
     * @param isCached      数据是否在缓存
     */
    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isCached);

    /**
     * @param remoteUrl     数据远程地址Url
     * @param localFilePath 数据本地路径
     * @param isCached      数据是否在缓存
     * @param downloaded    已经下载的大小
     * @param total         总大小
     */
    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isCached, long downloaded, long total);

    /**
     * @param remoteUrl     数据远程地址Url
     * @param localFilePath 数据本地路径
     * @param isCached      数据是否在缓存
     * @param result        上传或下载后的数据实例，BitMap或者是file
     */
    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isCached, Object result);

    /**
     * @param remoteUrl     数据远程地址Url
     * @param localFilePath 数据本地路径
     * @param isCached      数据是否在缓存
     */
    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isCached, Exception e);
}
