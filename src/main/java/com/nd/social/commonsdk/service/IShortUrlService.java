package com.nd.social.commonsdk.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;

/**
 *  短链接口
 */

public interface IShortUrlService {

    /**
     * 转换短链
     * @param url 源地址
     * @param bizType 业务类型, e.g. "im_notice"
     * @return 转换后的短链
     * @throws DaoException
     */
    ConvertUrl transferShortUrl(String url, String bizType) throws DaoException;

}
