package com.nd.uc.account;

import android.support.annotation.WorkerThread;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 当前已经登录的账号
 */
public interface CurrentAccount {

    /**
     * 获取当前账号的帐号ID
     */
    long getAccountId();

    /**
     * 获取当前账号的账号信息
     *
     * @param forceRefresh 是否强制从网络请求
     * @return 账号信息
     */
    @WorkerThread
    AccountInfo getAccountInfo(boolean forceRefresh) throws ResourceException;
}
