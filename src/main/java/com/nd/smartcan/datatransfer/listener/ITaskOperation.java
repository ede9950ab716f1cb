package com.nd.smartcan.datatransfer.listener;

/**
 * 任务操作
 * 
 */
public interface ITaskOperation {
    /**
     * 是否取消
     * 
     * @return true：取消 false：不取消
     */
    boolean isStop();

    /**
     * 是否暂停
     * 
     * @return true：暂停 false：不暂停
     */
    boolean isPause();
}
