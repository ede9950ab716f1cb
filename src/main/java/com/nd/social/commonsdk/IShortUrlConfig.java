package com.nd.social.commonsdk;

/**
 * 短域名配置接口
 */
public interface IShortUrlConfig {
    /**
     * 用于获取短域名的host
     * @return 短域名地址
     */
    String getBaseUrl();
}
