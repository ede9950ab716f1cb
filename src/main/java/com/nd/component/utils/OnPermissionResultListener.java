package com.nd.component.utils;

/**
 * Callbacks for the outcome of a runtime permission request.
 */
public interface OnPermissionResultListener {
    /**
     * 用户点击同意 权限
     */
    void onSuccess();

    /**
     * 用户拒绝授权
     */
    void onFail();
}
