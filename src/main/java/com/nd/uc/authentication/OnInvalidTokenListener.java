/*
 * Single no-argument callback registered through UCTokenManager to signal an invalid token.
 */
package com.nd.uc.authentication;

/**
 * 无效Token 监听接口
 */
public interface OnInvalidTokenListener {

    void onInvalidToken();
}
