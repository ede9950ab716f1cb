package com.torsavio.smartbaseutils.net.okhttp.config;

/**
 * 30 seconds for each timeout, bodies sent as they are.
 */
public class DefaultClientConfig implements ClientConfig {
    @Override
    public int connectTimeout() {
        return 30;
    }

    @Override
    public int writeTimeout() {
        return 30;
    }

    @Override
    public int readTimeout() {
        return 30;
    }

    @Override
    public boolean gzip() {
        return false;
    }
}
