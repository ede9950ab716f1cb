/*
 * Declares how download sources are reached: getStream turns a file key or full URL, extra data
 * and request properties into a length-aware stream, or null on failure or cancel. The nested
 * Scheme enum sorts URI strings by prefix.
 */
package com.nd.smartcan.datatransfer.download;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.util.Locale;
import java.util.Map;

/**
 * 数据下载的接口
 *
 */
public interface IFileDownloader {
    enum Scheme {
        HTTP("http"), HTTPS("https"), UNKNOWN("");

        String scheme;
        String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns the first constant, in declaration order, whose prefix matches; null or
         * unmatched input gives UNKNOWN.
         */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /**
         * Adds the prefix without checking for an existing one; UNKNOWN gives "://" + path.
         */
        public String wrap(String path) {
            return uriPrefix + path;
        }
    }

    /**
     * 获取输入流
     *
     * @param remoteObjectKeyOrFullUrl 不直接使用完整的HTTP URL，而是对应的一个文件ID，如下载地址中fileMeta
     *                                 对应的ID，这使得FTP，HTTP等等组合将更加灵活。
     * @return 如果失败或操作取消，返回null
     */
    public ContentLengthInputStream getStream(String remoteObjectKeyOrFullUrl, Object extra, Map<String, Object> requestPropertyHashMap) throws Exception;
}
