package com.nd.sdp.ele.android.download.mini.retry;

/**
 * 失败重试策略
 */
public interface RetryPolicy {
    /**
     * 失败重试次数
     */
    public int getRetryCount();

    /**
     * 超时
     */
    public int getTimeoutPeriod();

    /**
     * 重试Backoff
     */
    public float getBackOffMultiplier();
}
