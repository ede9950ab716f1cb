package com.nostra13.universalimageloader.cache.disc.naming;

/**
 * Disk cache names for content-service images: the MD5 name of the address without its session
 * parameter, which the content service adds per login, so one file keeps one cached copy.
 */
public class CSMd5FileNameGenerator implements FileNameGenerator {

    private static final String SESSION = "session=";

    private final FileNameGenerator mMd5 = new Md5FileNameGenerator();

    @Override
    public String generate(String imageUri) {
        return mMd5.generate(withoutSession(imageUri));
    }

    private static String withoutSession(String uri) {
        int query = uri == null ? -1 : uri.indexOf('?');
        if (query < 0) {
            return uri;
        }
        StringBuilder kept = new StringBuilder(uri.substring(0, query));
        char separator = '?';
        for (String param : uri.substring(query + 1).split("&")) {
            if (!param.startsWith(SESSION)) {
                kept.append(separator).append(param);
                separator = '&';
            }
        }
        return kept.toString();
    }
}
