package com.nd.smartcan.content.obj.listener;

import java.io.File;

/**
 * 下载过程监听
 * 
 */
public interface IDownLoadProcessListener
{
    /**
     * 事件回调
     * 
     * @param taskId   任务Id
     * @param progress 当前进度
     * @param total    总量
     * @param speed			当前速度
     */
    void onNotifyProgress(String taskId, long progress, long total,float speed);

    /**
     * 下载完成
     * @param taskId
     * @param fileDst
     */
    void onNotifySuccess(String taskId, File fileDst);

    /**
     * Called when the download fails, with the same task id used for progress events.
     */
    void onNotifyFail(String taskId, Exception e);
}
