package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * 文件上传过程监听
 * 
 */
public interface IUploadProcessListener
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
     * 上传完成
     * @param taskId
     * @param dentry
     */
    void onNotifySuccess(String taskId, Dentry dentry);

    /**
     * Called when the upload fails. This includes a completed upload whose result is not a Dentry.
     */
    void onNotifyFail(String taskId, Exception e);
}
