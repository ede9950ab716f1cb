/*
 * Implements IShortUrlService by passing each short-link request on to a ShortUrlDao that the
 * constructor creates, so each service instance owns one DAO.
 */
package com.nd.social.commonsdk.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;
import com.nd.social.commonsdk.dao.shorturl.ShortUrlDao;
import com.nd.social.commonsdk.service.IShortUrlService;

public class ShortUrlService implements IShortUrlService {

    private ShortUrlDao mShortUrlDao;

    public ShortUrlService() {
        mShortUrlDao = new ShortUrlDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 转换短链
     * @param url 源地址
     * @param bizType 业务类型, e.g. "im_notice"
     * @return 转换后的短链
     * @throws DaoException
     */
    @Override
    public ConvertUrl transferShortUrl(String url, String bizType) throws DaoException {
        // Delegates directly with no check on url or bizType. Any DaoException from the DAO
        // reaches the caller unchanged.
        return mShortUrlDao.transferShortUrl(url, bizType);
    }

}
