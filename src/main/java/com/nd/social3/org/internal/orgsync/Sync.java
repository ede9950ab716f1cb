package com.nd.social3.org.internal.orgsync;

/**
 * 同步
 */
public interface Sync {

    /**
     * 开启同步
     */
    public void start();

    /**
     * 停止同步
     */
    public void stop();

    /**
     * 同步中
     */
    public boolean isSyncing();

    /**
     * 已同步
     */
    public boolean isSynced();

    /**
     * 是否可以同步
     */
    public boolean canSync();
}
