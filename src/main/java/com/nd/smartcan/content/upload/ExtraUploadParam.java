/*
 * Holds optional per-upload overrides: chunk size in bytes, and connect and read timeouts in
 * milliseconds. processData applies only values above zero.
 */
package com.nd.smartcan.content.upload;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 扩展上传参数
 */
public class ExtraUploadParam {

    /**
     * 文件块最大上传大小
     */
    public int maxUploadLength;

    /**
     * 连接超时时间
     */
    public int maxConnectTime;
    /**
     * 读取超时时间
     */
    public int readTime;

    public ExtraUploadParam() {
        // 保留对 Hack 类的引用，此分支不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
