/*
 * Exposes task id generation by delegating to CommonDownServiceHelper, so ids computed by callers
 * match the map keys and intent actions that the helper produces.
 */
package com.nd.smartcan.frame.downservice;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description :下载服务对外的工具方法
 *
 */
public final class CommonDownServiceUtils {

    public CommonDownServiceUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 为下载任务生成一个taskId
     *
     * @param remoteUrl 下载的服务器地址
     * @param localFilePath 本地存储地址
     */
    public static String generateTaskId(String remoteUrl, String localFilePath) {
        return CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath);
    }

}
