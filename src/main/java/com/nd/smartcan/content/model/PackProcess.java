/*
 * Carries the progress value and status message of a pack operation as a two-key JSON object.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 打包操作的进度对象
 */
public class PackProcess {

    /**
     * Shared by the field and accessor annotations, so each key name is written once.
     */
    private static final String KEY_PROCESS = "process";

    private static final String KEY_MESSAGE = "message";

    @JsonProperty(KEY_PROCESS)
    private double mProcess;
    @JsonProperty(KEY_MESSAGE)
    private String mMessage;

    public PackProcess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置操作的进度值
     * 
     * @param process 进度
     */
    @JsonProperty(KEY_PROCESS)
    public void setProcess(double process) {
        this.mProcess = process;
    }

    /**
     * 获取操作的进度值
     * 
     * @return 进度
     */
    @JsonProperty(KEY_PROCESS)
    public double getProcess() {
        return mProcess;
    }

    /**
     * 设置操作状态的说明
     * 
     * @param message 说明
     */
    @JsonProperty(KEY_MESSAGE)
    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * 获取说明
     * 
     * @return 说明
     */
    @JsonProperty(KEY_MESSAGE)
    public String getMessage() {
        // Null until a message is set or read from JSON.
        return mMessage;
    }
}
