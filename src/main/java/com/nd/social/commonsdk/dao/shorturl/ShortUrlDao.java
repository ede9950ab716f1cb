/*
 * Sends a source URL and business type to the short-link REST resource and maps the reply into a
 * ConvertUrl. The resource address passed to post is the literal placeholder string that
 * getResourceUri returns.
 */
package com.nd.social.commonsdk.dao.shorturl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;
import com.nd.social.commonsdk.dao.shorturl.bean.ShortUrlPostBean;

public class ShortUrlDao extends RestDao<String> {

    public ShortUrlDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${shortUrl}";
    }

    /**
     * 转换短链
     * @param url 源地址
     * @param bizType 业务类型, e.g. "im_notice"
     * @return 转换后的短链
     * @throws DaoException
     */
    public ConvertUrl transferShortUrl(String url, String bizType) throws DaoException {
        // Wraps url and bizType in a ShortUrlPostBean as the request body, passes null as post's
        // third argument, and reads the reply as a ConvertUrl. Errors reach the caller as the
        // declared DaoException.
        return post(getResourceUri(), new ShortUrlPostBean(url, bizType), null, ConvertUrl.class);
    }

}
