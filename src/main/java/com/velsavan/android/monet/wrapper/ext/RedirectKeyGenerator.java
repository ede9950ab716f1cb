package com.velsavan.android.monet.wrapper.ext;

import android.net.Uri;
import android.text.TextUtils;

import com.velsavan.android.monet.core.key.IKeyGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache keys for images served by several hosts: a url on a registered host gets the host's
 * group name in place of the host, so the same path is cached once whichever host served it.
 * Other urls are their own key.
 */
public class RedirectKeyGenerator implements IKeyGenerator {

    private final Map<String, String> mHostToGroup = new HashMap<>();

    private RedirectKeyGenerator() {
    }

    public static RedirectKeyGenerator create() {
        return new RedirectKeyGenerator();
    }

    /**
     * Entries are host names or urls; blank entries are skipped.
     */
    public RedirectKeyGenerator register(String group, String... hosts) {
        if (hosts != null) {
            for (String host : hosts) {
                String name = hostOf(host == null ? null : host.trim());
                if (!TextUtils.isEmpty(name)) {
                    mHostToGroup.put(name, group);
                }
            }
        }
        return this;
    }

    @Override
    public String gen(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String group = host == null ? null : mHostToGroup.get(host.toLowerCase());
        if (group == null) {
            return url;
        }
        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        return group + (path == null ? "" : path) + (query == null ? "" : "?" + query);
    }

    private static String hostOf(String entry) {
        if (TextUtils.isEmpty(entry)) {
            return null;
        }
        String host = entry.contains("://") ? Uri.parse(entry).getHost() : entry.split("[/:]")[0];
        return host == null ? null : host.toLowerCase();
    }
}
