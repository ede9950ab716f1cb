/*
 * Upload task for a single file, adding its path, the status field name and the result broadcast
 * action, each null until overridden; getFilePath is package-private, so only same-package code
 * can call or override it.
 */
package com.nd.smartcan.frame.commonUpFile.Bean;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件待传输数据基础信息
 */
public class FileDataTask extends BaseWantUpDataTask {

    public FileDataTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 需上传的文件的路径
     */
    String getFilePath() {
        return null;
    }


    /**
     * 数据库项对应的字段名称，用来执行更新状态操作
     */
    public String getUpFileTimeSection() {
        return null;
    }

    /**
     * 传输后结果广播Action（异步）
     */
    public String getBroadcastAction() {
        return null;
    }
}
