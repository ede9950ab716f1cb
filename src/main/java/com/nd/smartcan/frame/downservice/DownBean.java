/*
 * Mutable record of one download task: its URL, local path, generated task id, the transfer id
 * returned when it starts, whether it may run off wifi, and its current status.
 * CommonDownServiceHelper creates, stores and updates these beans in place.
 */
package com.nd.smartcan.frame.downservice;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description 下载的实体对象
 *
  */
public class DownBean {
    private String downUrl;//下载地址
    private String localPath;//本地地址
    private String taskId;//任务id
    /**
     * Null until startTask stores the id returned by DataTransfer.downFile; stop and pause pass it
     * back to DataTransfer.
     */
    private String downManagerId;//下载任务管理id
    private boolean isDownInNotWifi = false;//是否允许在非wifi的情况下下载
    /**
     * New beans start as WAIT, one of the states the network sweeps start automatically.
     */
    private DOWN_STATUS status = DOWN_STATUS.WAIT;//默认的状态为等待


    /**
     * AUTO_PAUSE, WAIT and START_FAIL are the states CommonDownServiceHelper restarts when a
     * network returns; MANUAL_PAUSE and STOP change only through another order to dealWithOrder.
     */
    public enum DOWN_STATUS{
        /** 正在下载 */
        DOWNING,
        /**等待*/
        WAIT,
        /** 自动暂停 */
        AUTO_PAUSE,
        /** 手动暂停 */
        MANUAL_PAUSE,
        /**停止 */
        STOP,
        /** 任务开始失败 */
        START_FAIL;

        DOWN_STATUS() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public DownBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isDownInNotWifi() {
        return isDownInNotWifi;
    }
    public void setDownManagerId(String id){
        this.downManagerId = id;
    }
    public String getDownManagerId(){
        return this.downManagerId;
    }

    public void setDownInNotWifi(boolean isDownInNotWifi) {
        this.isDownInNotWifi = isDownInNotWifi;
    }

    /**
     * Returns the same field as isDownInNotWifi; the helper uses this form.
     */
    public boolean getDownInNotWifi() {
        return isDownInNotWifi;
    }

    public DOWN_STATUS getStatus() {
        return status;
    }

    public void setStatus(DOWN_STATUS status) {
        this.status = status;
    }

    /**
     * The transfer id is not included in this text.
     */
    @Override
    public String toString() {
        return "DownBean{" +
                "downUrl='" + downUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", taskId='" + taskId + '\'' +
                ", isDownInNotWifi=" + isDownInNotWifi +
                ", status=" + status +
                '}';
    }
}
