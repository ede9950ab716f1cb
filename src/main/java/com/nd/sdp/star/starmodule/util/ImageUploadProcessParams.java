/*
 * Per-instance, publicly writable upload limits. They give the maximum original height and width
 * in pixels for Wi-Fi (1024 by 1920) and non-Wi-Fi (600 by 640) connections, and a compression
 * quality of 80.
 */
package com.nd.sdp.star.starmodule.util;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片在上传发送之前的处理参数
 */
public class ImageUploadProcessParams {
    // 原始图片最大长度， 单位为pixel (wi-fi环境)
    public int wifi_height = 1024;

    public int wifi_width = 1920;

    // 原始图片最大长度， no_wi-fi环境
    public int no_wifi_height = 600;

    public int no_wifi_width = 640;

    // 图片压缩质量， 0-100
    public int compress_quality = 80;

    public ImageUploadProcessParams() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
