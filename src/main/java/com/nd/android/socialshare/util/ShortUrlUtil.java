/*
 * Converts a long URL to a short one through the common SDK's short URL service, and throws
 * DaoException when ShareComponent has no short URL server configured. An empty input is returned
 * unchanged. A service reply without a URL yields an empty string rather than the original.
 */
package com.nd.android.socialshare.util;

import android.text.TextUtils;

import com.nd.android.socialshare.config.ShareComponent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.ShortUrlServiceFactory;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;

public class ShortUrlUtil {
    public ShortUrlUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String shortenUrl(String longUrl, String postOwner) throws DaoException {

        if (TextUtils.isEmpty(ShareComponent.getShortUrl())) {
            // The configuration check comes first, so even an empty longUrl throws when no server
            // is configured.
            throw new DaoException(0, "short server does not config");
        } else if (!TextUtils.isEmpty(longUrl)) {
                ConvertUrl url = ShortUrlServiceFactory.INSTANCE.getShortUrlService()
                        .transferShortUrl(longUrl, postOwner);
                if (url != null && !TextUtils.isEmpty(url.getUrl())) {
                    longUrl = url.getUrl();
                } else {
                    longUrl = "";
                }
            }
        return longUrl;
    }
}
