package com.torsavio.smartbaseutils.net.okhttp.config;

/**
 * How a DAO's HTTP client is set up: timeouts in seconds, and whether request bodies are gzipped.
 */
public interface ClientConfig {
    int connectTimeout();

    int writeTimeout();

    int readTimeout();

    boolean gzip();
}
