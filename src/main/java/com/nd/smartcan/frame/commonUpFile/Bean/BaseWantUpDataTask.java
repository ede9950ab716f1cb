/*
 * Describes one pending upload through overridable getters: task id, source type, server URL,
 * connection and read timeouts, chunk length, strategy and request headers. Here the getters
 * return null or zero defaults and setTaskId does nothing, so a subclass supplies real values by
 * overriding them. The file, database and input-stream task classes all extend it.
 */
package com.nd.smartcan.frame.commonUpFile.Bean;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.commonUpFile.IUpFileStrategy;

import java.util.Map;

/**
 * 待上传数据基础信息
 */
public abstract class BaseWantUpDataTask {

    private long mConnectionTimeOut;

    public BaseWantUpDataTask() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTaskId() {
        return null;
    }

    /**
     * 上传数据来源类型，必须是文件或者数据库（DAO或者Sqlite）
     */
    public String getTaskType() {
        return null;
    }

    /**
     * 设置上传文件的服务器地址
     */
    public String getUpLoadFileServerurl() {
        return null;
    }

    /**
     * 上传的网络链接超时（多长时间后还没连上服务器则停止尝试继续上传）
     */
    public long getConnectionTimeOut() {
        return mConnectionTimeOut;
    }

    /**
     * 上传的网络读取超时（上传过程中多长时间后没有响应则停止尝试继续上传）
     */
    public long getReadTimeOut() {
        return 0;
    }

    /**
     * 单次分发上传的大小（建议256k）
     */
    public int getTrunkUpLoadLength() {
        return 0;
    }

    /**
     * 策略实例，必须继承自IUpFileStrategy并实现抽象方法
     */
    public IUpFileStrategy getUpFileStrategy() {
        return null;
    }

    /**
     * 操作请求头
     */
    public Map<String, String> getRequestHeadParams() {
        return null;
    }

    public void setTaskId(String taskId) {

    }
}
