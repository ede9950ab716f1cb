/*
 * Builds Fresco cache keys so that images from several listed hosts share one cache entry. When a
 * URI's host is one of the listed hosts, its key URI is rebuilt with the single default authority;
 * any other URI gets the default key.
 */
package com.nd.android.react.wrapper.core.shell;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 描述：FrescoModule默认的CacheKeyFactory
 */

public class ImageCacheKeyFactory extends DefaultCacheKeyFactory {
    /** CS 的域名 */
    private static final String CS_HOSTS = "cs.content.example,cl-cs.content.example,fz-cs.content.example,cdncs.content.example";
    private static final String DEFAULT_CS_HOSTS_AUTHORITY = "cs.content.example";

    public ImageCacheKeyFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        String domain = sourceUri.getHost();
        if (!TextUtils.isEmpty(domain) && CS_HOSTS.contains(domain)) {
            // 各CS域名统一成同一个authority，使缓存key一致
            return new Uri.Builder().scheme(sourceUri.getScheme())
                    .authority(DEFAULT_CS_HOSTS_AUTHORITY)
                    .path(sourceUri.getPath())
                    .query(sourceUri.getQuery())
                    .fragment(sourceUri.getFragment())
                    .build();
        }
        // Hosts outside the list keep the library's default key.
        return super.getCacheKeySourceUri(sourceUri);
    }
}
