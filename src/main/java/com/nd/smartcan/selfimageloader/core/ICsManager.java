/*
 * Host-lookup contract for content downloads, implemented by ICsManagerImpl and stored on
 * CsImageLoader.
 */
package com.nd.smartcan.selfimageloader.core;

import java.util.List;

public interface ICsManager {

    /**
     * 取得下载地址
     */
    List<String> getDownloadHost(boolean isHttps);
    /**
     * 将下载或上传地址前缀改为私有云前缀
     */
    String toPreHost(String baseUrl);
    String getCONTENT_DOWN_BASEURL_KEY();
}
